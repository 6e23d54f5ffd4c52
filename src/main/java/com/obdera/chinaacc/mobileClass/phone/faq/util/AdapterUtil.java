/*
 * Turns a question's raw content, with inline <img src="http:...> and <cdel_voice>http... markers,
 * into a body TextView holding only the text before the first marker (optionally led by a new or
 * draft icon) and a widget shown as recorder, big image or hidden. showView either parses the
 * content (no _id) or uses the stored audio and image paths that setAmrPath and setImgPath
 * extract. It then wires widget clicks to playback and an image viewer through one lazily created
 * MediaUtil that stopAmr can halt.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDisplayImgActivity;
import com.obdera.chinaacc.mobileClass.phone.faq.view.FaqRecorderImageWidget;
import com.obdera.lib.utils.StringUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterUtil {

    private Context context;
    /**
     * When true, an empty body stays visible for unsubmitted drafts (isSubmit "0") so the icon
     * still shows; when false any empty body is hidden.
     */
    private boolean isHiddenText;
    private Pattern pattern = Pattern.compile("\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\""); // 用正则表达式匹配图片地址
    private MediaUtil mediaUtil;



    public AdapterUtil(Context context, boolean isHiddenText) {
        this.context = context;
        this.isHiddenText = isHiddenText;
    }

    /**
     * @param faqBody
     *            问题内容部分
     * @param widget
     *            录音部分
     * @param faqQuestion
     *            FaqQuestion对象
     * @param isDetails
     *            是否是详情页面
     */
    public void showView(final TextView faqBody, final FaqRecorderImageWidget widget, final FaqQuestion faqQuestion, boolean isDetails) {

        String content = faqQuestion.getContent();

        // No _id: the body comes from parsing content; a flush question is then made visible and
        // re-evaluated from its stored paths, overriding the parsed widget state and redrawing the
        // body in list mode.
        if (faqQuestion.get_id() == null) {
            notDraftData(faqBody, widget, faqQuestion, content);
            if (faqQuestion.isFlush()) {
                widget.setVisibility(View.VISIBLE);
                isDraftData(faqBody, widget, faqQuestion, content, false);
            }
        }else {
            isDraftData(faqBody, widget, faqQuestion, content, isDetails);
        }


        widget.setListener(new FaqRecorderImageWidget.RecorderListener() {
            @Override
            public void onRecorderClick() {
                // Reused for every row of this instance, so stopAmr reaches the same player that
                // playArm used.
                if(mediaUtil == null){
                    mediaUtil = new MediaUtil(context);
                }
                mediaUtil.playArm(widget.getRecoderImage(), faqQuestion,widget.isOnlyRecorder());
            }

            @Override
            public void onImageClick() {
                Intent intent = new Intent(context, FaqDisplayImgActivity.class);
                System.out.println(faqQuestion.getImagePath());
                intent.putExtra("path", faqQuestion.getImagePath());
                // Mirrors the parse-only branch of showView: those questions send a "from" marker,
                // others repeat the path under "image"; "path" is sent in both cases.
                if(faqQuestion.get_id()==null&&!faqQuestion.isFlush()){
                    intent.putExtra("from", "FaqCategoryAdapter");
                }else{
                    intent.putExtra("image", faqQuestion.getImagePath());
                }
                context.startActivity(intent);
            }
        });

    }


    /**
     * Audio counts only when its file exceeds 3000 bytes; File.length() is 0 for a path naming no
     * local file, so such a path counts as too short.
     */
    private void isDraftData(TextView faqBody, FaqRecorderImageWidget widget, FaqQuestion faqQuestion, String content, boolean isDetails) {
        setNewBody(faqQuestion, faqBody, content, isDetails);
        /** 判断是否有音频文件 */
        if (!StringUtil.isEmpty(faqQuestion.getAmrPath()) && StringUtil.isEmpty(faqQuestion.getImagePath())) {

            File file = new File(faqQuestion.getAmrPath());
            long length = file.length();

            // Audio only: 3001 bytes shows the recorder, 3000 or fewer hides the widget.
            if (length > 3000) {
                widget.showRecorder();
            } else {
                widget.setVisibility(View.GONE);
            }
        } else if (StringUtil.isEmpty(faqQuestion.getAmrPath()) && StringUtil.isEmpty(faqQuestion.getImagePath())) {
            widget.setVisibility(View.GONE);
        } else if (StringUtil.isEmpty(faqQuestion.getAmrPath()) && !StringUtil.isEmpty(faqQuestion.getImagePath())) {
            widget.showBigImage();
        } else if (!StringUtil.isEmpty(faqQuestion.getAmrPath()) && !StringUtil.isEmpty(faqQuestion.getImagePath())) {
            File file = new File(faqQuestion.getAmrPath());
            long length = file.length();

            if (length < 3000) {
                widget.showBigImage();
            }
        }
    }

    /**
     * @param faqBody
     *            问题内容部分
     * @param widget
     *            录音部分
     * @param faqQuestion
     *            FaqQuestion对象
     * @param content
     *            问题内容
     */
    private void notDraftData(TextView faqBody, FaqRecorderImageWidget widget, FaqQuestion faqQuestion, String content) {
        if (content.contains("<img src=\"http:") && content.contains("<cdel_voice>http")) {

            // 既包含音频又包含图片，只显示图片前的文本
            String str = content.substring(0, content.indexOf("<img"));

            setNewBody(faqQuestion, faqBody, str, false);
        } else if (content.contains("<cdel_voice>http")) {
            String str = content.substring(0, content.indexOf("<cdel_voice>"));
            setNewBody(faqQuestion, faqBody, str, false);
            widget.showRecorder();
        } else if (content.contains("<img")) {
            String str = content.substring(0, content.indexOf("<img"));
            setNewBody(faqQuestion, faqBody, str, false);
            if(content.contains("<img src=\"http:")){
                widget.showBigImage();
            }else{
                widget.setVisibility(View.GONE);
            }
        } else {
            setNewBody(faqQuestion, faqBody, ToDBC(content), false);
            widget.setVisibility(View.GONE);
        }
    }

    // / <summary>
    // / 判断内容中音频、图片之前的文本部分是否为空
    // / </summary>
    public static boolean isOnlyText(String content) {
        // Checks the same prefix notDraftData would display, except that an <img without an http
        // source counts as plain text.
        if (content.contains("<img src=\"http:") && content.contains("<cdel_voice>http")) {
            String value = content.substring(0, content.indexOf("<img"));
            return StringUtil.isEmpty(value);
        } else if (content.contains("<cdel_voice>http")) {
            String value = content.substring(0, content.indexOf("<cdel_voice>"));
            return StringUtil.isEmpty(value);
        } else if (content.contains("<img src=\"http:")) {
            String value = content.substring(0, content.indexOf("<img"));
            return StringUtil.isEmpty(value);
        } else {
            return StringUtil.isEmpty(content);
        }
    }

    // content需要截取获得
    public void setAmrPath(FaqQuestion faqQuestion) {
        if (faqQuestion == null)
            return;
        if (StringUtil.isEmpty(faqQuestion.getContent()))
            return;
        if (!faqQuestion.getContent().contains("<cdel_voice>http"))
            return;

        try {
            String amrPath = faqQuestion.getContent().substring(faqQuestion.getContent().indexOf(">http") + 1, faqQuestion.getContent().indexOf("</"));
            faqQuestion.setAmrPath(amrPath);
        } catch (Exception e) {
            faqQuestion.setAmrPath("");
        }

    }

    // content需要截取获得
    public void setImgPath(FaqQuestion faqQuestion) {
        // The question must be non-null; empty content, no http image marker or no pattern match
        // leaves imagePath unchanged.
        if (StringUtil.isEmpty(faqQuestion.getContent()))
            return;
        if (!faqQuestion.getContent().contains("<img src=\"http:"))
            return;

        try {

            Matcher matcher = pattern.matcher(faqQuestion.getContent());
            if (matcher.find()) {
                String group = matcher.group(1);
                if (!StringUtil.isEmpty(group)) {
                    faqQuestion.setImagePath(group);
                }
            }

        } catch (Exception e) {
            faqQuestion.setImagePath("");
        }

    }

    // 全角转半角字符串
    public static String ToDBC(String input) {
        // Maps the ideographic space 12288 to an ASCII space and full-width forms 65281–65374 to
        // ASCII 33–126 by subtracting 65248, e.g. 65281 becomes '!' (33); other characters pass
        // through. Input must be non-null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 区分空格符号，全角为12288 ，半角为 32
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        String returnString = new String(c);
        return returnString;
    }

    private void addLeftDrawable(Context context, TextView faqDesc, int draft, String body) {
        ImageSpan imageSpan = new ImageSpan(context, draft);
        // The five leading spaces give the ImageSpan the range 0–5 to replace, so the icon is
        // drawn in their place before the converted body.
        String text = "     " + ToDBC(body);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        faqDesc.setText(spannableString);
    }

    /**
     * @param faqQuestion
     * @param faqBody
     * @param data
     * @param details
     */
    private void setNewBody(FaqQuestion faqQuestion, TextView faqBody, String data, boolean details) {
        // 如果内容不为空
        if (!StringUtil.isEmpty(data)) {
            modifyTextStatus(faqQuestion, faqBody, data, details);
        } else {
            // Empty text reaches modifyTextStatus only when isHiddenText is set and isSubmit is
            // "0", so an icon is drawn with no text after it; otherwise the TextView is hidden.
            if (!isHiddenText) {
                faqBody.setVisibility(View.GONE);
            } else {
                if ("0".equals(faqQuestion.getIsSubmit())) {
                    modifyTextStatus(faqQuestion, faqBody, data, details);
                } else {
                    faqBody.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * New takes priority over draft; each icon is drawn only outside the details view. Details
     * mode sets the text unconverted, and submitted questions get ToDBC text with no icon.
     */
    private void modifyTextStatus(FaqQuestion faqQuestion, TextView faqBody, String data, boolean details) {
        // 本地新发的问答
        if (faqQuestion.isNew()) {
            if (!details) {
                addLeftDrawable(context, faqBody, R.drawable.icon_new, data);
            } else {
                faqBody.setText(data);
            }
        } else if ("0".equals(faqQuestion.getIsSubmit())) {
            if (!details) {
                addLeftDrawable(context, faqBody, R.drawable.icon_draft, data);
            } else {
                faqBody.setText(data);
            }
        } else {
            faqBody.setText(ToDBC(data));
        }
    }

    // 停止录音播放
    public void stopAmr() {
        // Does nothing before the first recorder click, since mediaUtil is only created there.
        if (mediaUtil != null) {
            mediaUtil.stopArm();
        }
    }

}
