/*
 * Lists the answer options of one exam question and marks which ones are selected. Each row shows
 * the option letter and text. The text is shown as HTML in a TextView, or in an ExamView for every
 * row when the first option holds a table or image tag. Images inside the HTML come from a local
 * path or a web address. Tapping a row's icon passes this adapter, the question and the row
 * position to ExamViewFlowAdapter.selectOption.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.obdera.frame.config.BaseConfig;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.ImageUtil;
import com.obdera.lib.utils.SDCardUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamOptionAdapter extends BaseAdapter {
	/**
	 * Set once in the constructor from the first option only, and it picks one layout for all
	 * rows, so recycled views always match.
	 */
	private boolean hasImg = false;
	private LayoutInflater inflater;
	private List<AnswerRecord> options;
	private Question question;
	private ExamViewFlowAdapter viewFlowAdapter;
	/**
	 * Matches a "<" followed directly by a digit, which the HTML text could otherwise take as the
	 * start of a tag.
	 */
	private Pattern pattern = Pattern.compile("<\\d");
	
	public class OptionItem {
		public TextView valueText;
		public ImageView iconImage;
		public View RelativeLayout01;
		public ExamView webViewText;
	}
	

	private String imagepath;
	private Html.ImageGetter imgGetter;
	
	public ExamOptionAdapter(Context context, List<AnswerRecord> options,Question question,
			ExamViewFlowAdapter viewFlowAdapter) {
		this.viewFlowAdapter = viewFlowAdapter;
		this.options = options;
		inflater = LayoutInflater.from(context);
		this.question = question;
		imagepath = Environment.getExternalStorageDirectory().getPath() + File.separator   
				+ BaseConfig.getInstance().getConfig().getProperty("imagepath");
		imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				URL url;
				// A source containing "http" is cached as <MD5 of source>.gif in the external
				// storage folder named by the imagepath property, and reused if already there.
				// Otherwise it is downloaded there when the SD card is available, or read straight
				// from the network without caching when it is not.
				if (source.contains("http")) {
					String savepath = imagepath + "/" + MD5.getMD5(source)
							+ ".gif";
					if (new File(savepath).isFile()) {
						drawable = Drawable.createFromPath(savepath);
					} else {
						if (SDCardUtil.detectAvailable()) {
							if (ImageUtil.download(source, savepath)) {
								drawable = Drawable.createFromPath(savepath);
							}
						} else {
							InputStream in = null;
							try {
								url = new URL(source);
								in = url.openStream();
								drawable = Drawable.createFromStream(in,
										"");
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							} finally {
								if (in != null) {
									try {
										in.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				} else {
					// Any other source is taken as a local file path.
					drawable = Drawable.createFromPath(source);
				}
				if(drawable != null){
					int width = drawable.getIntrinsicWidth();
					// Images are enlarged by half using integer maths, so 41 by 20 pixels becomes
					// 61 by 30.
					width =width * 3/2;
					int height = drawable.getIntrinsicHeight();
					height =height * 3/2;
					drawable.setBounds(0, 0,width , height);
				}
				return drawable;
			}
		};
		if(options.size() >0){
			String title = options.get(0).getUserAnswer();
			if(title.contains("<table") || title.contains("<img")|| title.contains("<TABLE") || title.contains("<IMG")){
				hasImg = true;
			}
		}
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position rather than its AnswerRecord.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			if(hasImg){
				convertView = inflater.inflate(R.layout.exam_opions_webview, null);
			}else{
				convertView = inflater.inflate(R.layout.exam_opions_item, null);
			}
			
		}
		// A freshly inflated view has no tag yet, so the holder and the icon listener are built
		// once per view here.
		OptionItem optionItem = (OptionItem) convertView.getTag();
		if (optionItem == null) {
			optionItem = new OptionItem();
			if(hasImg){
				optionItem.webViewText = (ExamView) convertView.findViewById(R.id.valueTextView);
			}else{
				optionItem.valueText = (TextView) convertView.findViewById(R.id.valueTextView);
			}
			optionItem.RelativeLayout01 = convertView.findViewById(R.id.RelativeLayout01);
			optionItem.iconImage = (ImageView) convertView
					.findViewById(R.id.iconImageview);
			convertView.setTag(optionItem);
			optionItem.iconImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is read from the tag set on every bind, so a recycled icon reports
					// the row it now shows.
					int position = (Integer) v.getTag();
					if(viewFlowAdapter != null && question != null){
						viewFlowAdapter
						.selectOption(ExamOptionAdapter.this,question, position);
					}
				}
			});
		}
		optionItem.iconImage.setTag(position);
		String title = options.get(position).getOption() + "."
				+ options.get(position).getUserAnswer();
		if(!hasImg){
			// Runs of "\n\t" are dropped before the text is parsed as HTML.
			title = title.replace("\n\t", "");
			Matcher matcher = pattern.matcher(title);
			while(matcher.find()){
				// Turns the "<" into an entity so the digit stays text, e.g. "x<5" becomes
				// "x&lt;5". replace changes every copy of that match.
				title = title.replace(matcher.group(), "&lt;" + matcher.group().replace("<", ""));
			}
			optionItem.valueText.setText(Html.fromHtml(title, imgGetter, null));
			
		}else{
			optionItem.webViewText.loadContent(title);
		}
		//判断选项是否被选中
		int icon = Integer.valueOf(options.get(position).getStatus());
		// Without a question, the row is drawn as single choice; type 2 uses the multiple-choice
		// check icons.
		int questypeid = 1;//默认为单选
		if(question != null){
			questypeid = question.getQuesTypeID();
		}
		// A status of 0 means not selected and any other number means selected; the status must
		// parse as an integer.
		if (icon == 0) {
			if(questypeid == 2){
				optionItem.iconImage.setImageResource(R.drawable.exam_icon_uncheckd);
			}else{//单选或判断
				optionItem.iconImage.setImageResource(R.drawable.exam_icon_uncheckd_single);
			}
			// Text colour applies only to the TextView layout, because ExamView rows have no
			// valueText.
			if(!hasImg){
				optionItem.valueText.setTextColor(0xff3e3e3e);
			}
			optionItem.RelativeLayout01
					.setBackgroundResource(R.drawable.exam_center_item_bg);
		} else {
			if(questypeid == 2){
				optionItem.iconImage.setImageResource(R.drawable.exam_icon_checked);
			}else{//单选或判断
				optionItem.iconImage.setImageResource(R.drawable.exam_icon_checked_single);
			}
			if(!hasImg){
			optionItem.valueText.setTextColor(0xff0078c4);
			}
			optionItem.RelativeLayout01
					.setBackgroundColor(0xffeaeaea);
		}
		return convertView;
	}
	
}
