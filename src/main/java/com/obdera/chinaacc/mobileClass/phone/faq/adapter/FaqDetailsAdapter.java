/*
 * Builds rows for a question thread: the asker's content, ask time and avatar, a draft marker and,
 * when present, the teacher's answer. getView sets the audio and image paths on the question
 * through AdapterUtil before showView renders the row. It picks the draft icon's visibility from
 * _id, isSubmit and the content, and formats the ask time through dateFormat. The avatar bitmap is
 * loaded once and reused for every row.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ImageUtil;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CircleImageView;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.Answer;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.util.AdapterUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.view.FaqRecorderImageWidget;
import com.obdera.lib.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 问答ListView适配器
 * 
 */
@SuppressLint("SimpleDateFormat")
public class FaqDetailsAdapter extends FaqBaseAdapter {

	/**
	 * question and answer are overwritten on each getView call and hold only the most recently
	 * built row's data.
	 */
	private FaqQuestion question;
	private Answer answer;
	/**
	 * Asker avatar, loaded on the first successful getView and then shared by every later row.
	 */
	private Bitmap bitmap;

	/**
	 * 
	 * @param context
	 *            context
	 * @param dadaList
	 *            问题数据
	 * @param adapterUtil
	 *            显示工具
	 */
	public FaqDetailsAdapter(Context context,
			List<FaqQuestion> dadaList, AdapterUtil adapterUtil) {
		super(context, dadaList, adapterUtil);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.faq_details_item, null);
		LinearLayout ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);// 用来控制老师回复布局的显示和隐藏
		TextView timeAskTextView = (TextView) view.findViewById(R.id.tv_ask_time);// 提问时间
		TextView timeAnswerTextView = (TextView) view.findViewById(R.id.tv_answer_time);// 回复时间
		TextView contentAskTextView = (TextView) view.findViewById(R.id.tv_ask_content);// 提问内容
		TextView contentAnswerTextView = (TextView) view.findViewById(R.id.tv_answer_content);// 回复内容
		CircleImageView userAskImageView = (CircleImageView) view.findViewById(R.id.iv_user_image);// 用户自己的头像
		CircleImageView answererImageView = (CircleImageView) view.findViewById(R.id.iv_answerer_image);// 老师回复的头像


		// 播放按钮
		FaqRecorderImageWidget widgetAsk = (FaqRecorderImageWidget) view.findViewById(R.id.recorder_and_bigimage);
		// 草稿图标
		ImageView ivDraft = (ImageView) view.findViewById(R.id.iv_draft_icon);
		// Created with the flag false when none was passed in, and kept for the following rows.
		if (adapterUtil == null) {
			adapterUtil = new AdapterUtil(context, false);
		}
		//设置录音路径和图片路径
		question = dadaList.get(position);
		// Both paths are set on every row, before showView runs below.
		adapterUtil.setAmrPath(question);
		adapterUtil.setImgPath(question);
		// A non-null _id shows the draft icon. Otherwise isSubmit "0" hides it but keeps its
		// space. Text-only content removes it entirely with GONE. Content with audio or an image
		// hides it with INVISIBLE.
		if(question.get_id()!=null){//不为空则为草稿
			ivDraft.setVisibility(View.VISIBLE);
		}else{//草稿为空
			if("0".equals(question.getIsSubmit())){//草稿为空，提交为0，为提交出去
				ivDraft.setVisibility(View.INVISIBLE);
			}else if(AdapterUtil.isOnlyText(question.getContent())){//草稿为空，没有语音和图片，则已提交出去
				ivDraft.setVisibility(View.GONE);
			}else{//草稿为空，有图片或语音，则未提交出去
				ivDraft.setVisibility(View.INVISIBLE);
			}
		}
		// An answer counts as missing when it is null, empty, or the literal text "null"; in that
		// case the whole answer block is hidden.
		answer = question.getAnswer();
		// 如果不存在问题对应的回复：
		if (question.getAnswer() == null || StringUtil.isEmpty(question.getAnswer().getAnswerContent())|| "null".equals(question.getAnswer().getAnswerContent())) 
		{
			ll_answer.setVisibility(View.GONE); // 隐藏老师回复布局
		} else {
			// The answer time is always hidden. The content is rendered as HTML, and the avatar is
			// a fixed drawable.
			timeAnswerTextView.setVisibility(View.GONE);// 不显示回复时间
			contentAnswerTextView.setText(Html.fromHtml(answer.getAnswerContent()));
			answererImageView.setImageResource(R.drawable.mycourse_head_service);			
		}
		// Only a ParseException from dateFormat is caught. showView has already run by then, so
		// the content still shows, but the time is hidden and the avatar steps after it are
		// skipped for that row.
		try {
			adapterUtil.showView(contentAskTextView, widgetAsk, question, true);
			timeAskTextView.setText(dateFormat(question.getCreateTime()));// 解析提问时间
			timeAskTextView.setBackgroundColor(Color.TRANSPARENT);
			timeAskTextView.setTextColor(Color.GRAY);
			// 提问者头像
			if (bitmap == null) {
				bitmap=ImageUtil.getAvatarBitmap(context);
			}
			userAskImageView.setImageBitmap(bitmap);
			
		} catch (ParseException e) {
			timeAskTextView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * 格式化日期
	 * 
	 * @param createTime
	 *            字符串日期
	 * @return 指定格式的日期
	 * @throws ParseException
	 */
	private String dateFormat(String createTime) throws ParseException {
		// A null createTime returns null, which leaves the time view's text empty.
		String formatTime = null;
		if (createTime != null) {
			// For example, "21-03-09 08:05:00" is parsed with the two-digit-year pattern and
			// reformatted as "3月9日 08:05".
			SimpleDateFormat beforeFormat = new SimpleDateFormat(
					"yy-MM-dd HH:mm:ss");
			long beforeTime = beforeFormat.parse(createTime).getTime();
			SimpleDateFormat afterFormat = new SimpleDateFormat("M月d日 HH:mm");
			formatTime = afterFormat.format(beforeTime);
		}
		return formatTime;
	}

}
