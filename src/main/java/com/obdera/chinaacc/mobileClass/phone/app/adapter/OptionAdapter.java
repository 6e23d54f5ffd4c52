/*
 * Renders the answer options of one question. Each row shows the option value from getOption, a
 * dot, and the text from getUserAnswer, plus an icon styled by the option's status. The layout is
 * chosen once in the constructor. If the first option's text contains a table or img tag, every
 * row uses an ExamView. Otherwise it uses a TextView filled through Html.fromHtml, with
 * HtmlImageGetter resolving images into imageDir. Icon taps reach the ExamQuestionAdapter listener
 * with the row position through OptionClickListener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ExamView;
import com.obdera.frame.config.Config;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OptionAdapter extends BaseAdapter {

    private List<AnswerRecord> options;
    private LayoutInflater inflater;
    Question question;
    /**
     * Matches "<" directly followed by a digit, which Html.fromHtml would read as the start of a
     * tag.
     */
    private Pattern tagPattern = Pattern.compile("<\\d");
    /**
     * Decided from the first option alone and applied to every row of this adapter.
     */
    private boolean hasRichContent = false;
    /**
     * Package-visible so HtmlImageGetter can build cache paths under it.
     */
    String imageDir;

    ExamQuestionAdapter listener;
    private Html.ImageGetter imageGetter;

    public OptionAdapter(Context context, List<AnswerRecord> options,
            Question question, ExamQuestionAdapter listener) {
        this.listener = listener;
        this.options = options;
        inflater = LayoutInflater.from(context);
        this.question = question;
        // Joins the external storage root with the "imagepath" property from Config.
        imageDir = Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + Config.getInstance().getProperties().getProperty("imagepath");
        imageGetter = new HtmlImageGetter(this);
        // With no options, plain TextView rows stay selected.
        if (options.size() > 0) {
            String first = options.get(0).getUserAnswer();
            // The test is case-sensitive, so only all-lowercase or all-uppercase tag names switch
            // to the rich layout.
            if (first.contains("<table") || first.contains("<img") || first.contains("<TABLE") || first.contains("<IMG")) {
                hasRichContent = true;
            }
        }
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the AnswerRecord.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (hasRichContent) {
                convertView = inflater.inflate(
                        R.layout.exam_opions_webview, null);
            }
            else {
                convertView = inflater.inflate(
                        R.layout.exam_opions_item, null);
            }
        }

        // Because hasRichContent is fixed per adapter, a recycled view always has the layout this
        // holder expects.
        OptionHolder holder = (OptionHolder) convertView.getTag();
        if (holder == null) {
            holder = new OptionHolder();
            if (hasRichContent) {
                holder.webView = (ExamView) convertView.findViewById(R.id.valueTextView);
            } else {
                holder.valueText = (TextView) convertView.findViewById(R.id.valueTextView);
            }
            holder.layout = convertView.findViewById(R.id.RelativeLayout01);
            holder.icon = (ImageView) convertView.findViewById(R.id.iconImageview);
            convertView.setTag(holder);
            // One listener is made per new view. The row comes from the icon tag reset below on
            // every bind, so recycled views report the current position.
            holder.icon.setOnClickListener(new OptionClickListener(this));
        }
        holder.icon.setTag(position);

        String text = options.get(position).getOption() + "."
                + options.get(position).getUserAnswer();
        if (hasRichContent) {
            holder.webView.loadContent(text);
        } else {
            // Example: "A.1<2" becomes "A.1&lt;2", so the comparison survives rendering instead of
            // being swallowed as markup.
            text = text.replace("\n\t", "");
            // Each match replaces every occurrence of that pair in text, while the matcher keeps
            // scanning the original string, e.g. "1<2 3<4" becomes "1&lt;2 3&lt;4".
            Matcher m = tagPattern.matcher(text);
            while (m.find()) {
                text = text.replace(m.group(), "&lt;"
                        + m.group().replace("<", ""));
            }
            holder.valueText.setText(Html.fromHtml(text, imageGetter, null));
        }

        // The status string must be numeric, or Integer.valueOf throws NumberFormatException. 0
        // gives the unchecked look and any other value the checked look.
        int status = Integer.valueOf(options.get(position).getStatus());

        // Without a question the sequence defaults to 1. Only sequence 2 uses the
        // multi-choice icons; every other value uses the single-choice ones.
        int seq = 1;
        if (question != null) {
            seq = question.getQuesTypeID();
        }
        // Unchecked options get the gray text and the item background drawable.
        if (status == 0) {
            if (seq == 2)
                holder.icon.setImageResource(R.drawable.exam_icon_uncheckd);
            else
                holder.icon.setImageResource(R.drawable.exam_icon_uncheckd_single);
            if (!hasRichContent) {
                // Rich rows have no valueText, so text colour is only set on TextView rows.
                holder.valueText.setTextColor(0xFF3E3E3E);
            }
            holder.layout.setBackgroundResource(R.drawable.exam_center_item_bg);
        } else {
            if (seq == 2)
                holder.icon.setImageResource(R.drawable.exam_icon_checked);
            else
                holder.icon.setImageResource(R.drawable.exam_icon_checked_single);
            if (!hasRichContent) {
                holder.valueText.setTextColor(0xFF0078C4);
            }
            // Checked options use a flat light-gray background instead of the drawable.
            holder.layout.setBackgroundColor(0xFFEAEAEA);
        }

        return convertView;

    }

    public class OptionHolder {
        public ExamView webView;
        public TextView valueText;
        public View layout;
        public ImageView icon;
    }

}
