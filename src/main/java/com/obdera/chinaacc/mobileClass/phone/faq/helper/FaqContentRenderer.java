/*
 * Fills an FAQ list or detail row: the text view gets the question text with a new or draft icon,
 * and the recorder/image widget shows an audio button, a large-image button, or is hidden. The
 * subject markup holds the audio URL in a cdel_voice tag and images as img tags. extractVoiceUrl
 * and extractImageUrl copy those URLs into the item's content and category fields, which
 * updateRecorderWidget reads, while items without a FAQ id are parsed straight from the markup.
 * Each widget gets an ImageWidgetListener that plays audio through one shared, lazily created
 * AudioPlayer, which release stops.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.view.FaqRecorderImageWidget;
import com.obdera.frame.util.FileUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 渲染：文本和音频
 */
public class FaqContentRenderer {

	private Pattern imageUrlPattern = Pattern
			.compile("\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"");

	/**
	 * Created on the first recorder click by ImageWidgetListener and shared by all rows, so
	 * starting one clip stops another.
	 */
	AudioPlayer audioPlayer;

	/**
	 * When true, a draft with empty text still shows its draft icon instead of hiding the text
	 * view.
	 */
	private boolean showEmptyText;

	Context context;

	public FaqContentRenderer(Context context, boolean showEmptyText) {
		this.context = context;
		this.showEmptyText = showEmptyText;
	}

	public void render(TextView contentText, FaqRecorderImageWidget recoderView,
					   FaqItem item, boolean isFaqDetailFragment) {
		// The subject holds the raw text with any tags. Items with no FAQ id get their text and
		// widget from the markup, and a resolved one then also passes through updateRecorderWidget
		// with the full markup as its text. Items with an id are laid out from the extracted
		// content and category fields.
		String content = item.getSubjectId();
		if (item.getFaqId() == null) {
			renderTextAndWidget(contentText, recoderView, item, content);
			if (item.getResolved()) {
				recoderView.setVisibility(View.VISIBLE);
				this.updateRecorderWidget(contentText, recoderView, item,
						content, false);
			}
		} else {
			this.updateRecorderWidget(contentText, recoderView, item, content,
					isFaqDetailFragment);
		}
		// A new listener on each render call binds the widget to the current item.
		recoderView.setListener(new ImageWidgetListener(this, recoderView, item));
	}

	/**
	 * 设置文本内容，并根据音频、图片显示控件
	 */
	private void updateRecorderWidget(TextView contentText,
			FaqRecorderImageWidget recoderView, FaqItem item,
			String content, boolean isFaqDetailFragment) {
		// Content is the audio path or URL, and category is the image URL. Audio counts as usable
		// only when a file at that path is over 3000 bytes, and File.length returns 0 for a
		// missing file. With both present and usable audio, the widget is left as it was.
		this.renderText(item, contentText, content,
				isFaqDetailFragment);
		if (!FileUtil.isEmpty(item.getContent())
				&& FileUtil.isEmpty(item.getCategory())) {
			// 只有音频
			if (new File(item.getContent()).length() > 3000) {
				recoderView.showRecorder();
			} else {
				recoderView.setVisibility(View.GONE);
			}
		} else if (FileUtil.isEmpty(item.getContent())
				&& FileUtil.isEmpty(item.getCategory())) {
			// 音频和图片都无法获取到
			recoderView.setVisibility(View.GONE);
		} else if (FileUtil.isEmpty(item.getContent())
				&& !FileUtil.isEmpty(item.getCategory())) {
			// 只有图片
			recoderView.showBigImage();
		} else if (!FileUtil.isEmpty(item.getContent())
				&& !FileUtil.isEmpty(item.getCategory())) {
			// 音频和图片都有
			if (new File(item.getContent()).length() < 3000)
			// 图片不为空，并且音频大小小于3k，表示音频不可用
			{
				recoderView.showBigImage();
			}
		}
	}

	private void renderTextAndWidget(TextView contentText,
			FaqRecorderImageWidget recoderView, FaqItem item, String subjectId) {
		// 音频和图片都存在
		if (subjectId.contains("<img src=\"http:")
				&& subjectId.contains("<cdel_voice>http")) {
			this.renderText(item, contentText,
					subjectId.substring(0, subjectId.indexOf("<img")), false);
			// 只存在音频
		} else if (subjectId.contains("<cdel_voice>http")) {
			this.renderText(item, contentText, subjectId.substring(0, subjectId
					.indexOf("<cdel_voice>")), false);
			recoderView.showRecorder();
			// 只存在图片
		} else if (subjectId.contains("<img")) {
			this.renderText(item, contentText, subjectId.substring(0, subjectId
					.indexOf("<img")), false);
			// Only http image sources get the image button; other img tags hide the widget.
			if (subjectId.contains("<img src=\"http:")) {
				recoderView.showBigImage();
			} else {
				recoderView.setVisibility(View.GONE);
			}
			// 只有文本
		} else {
			// Only this plain-text branch converts to half width before renderText; tag branches
			// rely on renderContent, which converts only for items that are neither favorites nor
			// drafts.
			this.renderText(item, contentText, toHalfWidth(subjectId), false);
			recoderView.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断输入框的文本是否是空的
	 * 
	 * @return true 文本是空的 false 文本非空
	 */
	public static boolean isBlankContent(String subjectId) {
		// Splits like renderTextAndWidget, but an img tag counts only with an http source; the
		// result is whether the text before the first tag is empty. subjectId must not be null.
		if (subjectId.contains("<img src=\"http:")
				&& subjectId.contains("<cdel_voice>http")) {
			return FileUtil.isEmpty(subjectId.substring(
					0, subjectId.indexOf("<img")));
		} else if (subjectId.contains("<cdel_voice>http")) {
			return FileUtil.isEmpty(subjectId.substring(0,
					subjectId.indexOf("<cdel_voice>")));
		} else if (subjectId.contains("<img src=\"http:")) {
			return FileUtil.isEmpty(subjectId.substring(
					0, subjectId.indexOf("<img")));
		} else
			return FileUtil.isEmpty(subjectId);
	}

	public void extractVoiceUrl(FaqItem item) {
		if (item != null && !FileUtil.isEmpty(item.getSubjectId())) {
			if (item.getSubjectId().contains("<cdel_voice>http")) {
				try {
					item.setContent(item.getSubjectId().substring(
							item.getSubjectId().indexOf(">http") + 1,
							item.getSubjectId().indexOf("</")));
				} catch (Exception e) {
					item.setContent("");
				}

			}
		}
	}

	public void extractImageUrl(FaqItem item) {
		if (!FileUtil.isEmpty(item.getSubjectId())
				&& item.getSubjectId().contains("<img src=\"http:")) {

			try {
				// Only the first matching URL is kept; with no match, category keeps its previous
				// value.
				Matcher matcher = imageUrlPattern.matcher(item.getSubjectId());
				if (matcher.find()) {
					String url = matcher.group(1);
					if (!FileUtil.isEmpty(url)) {
						item.setCategory(url);
					}
				}
			} catch (Exception e) {
				item.setCategory("");
			}
		}

	}

	/**
	 * 全角转半角
	 */
	public static String toHalfWidth(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space and becomes an ASCII space. 65281 to 65374 are the
			// full-width forms of ASCII 33 to 126, shifted down by 65248; e.g. full-width A
			// (65313) becomes 65, 'A'.
			if (c[i] == 12288) {
				// 特殊处理空格字符
				c[i] = (char) 32;
				continue;
			}
			if (c[i] >= 65281 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	private void setImageSpanText(Context context, TextView textView,
			int drawableId, String subjectId) {
		// The span covers the five leading spaces, so the icon replaces them and the converted
		// text follows.
		ImageSpan imgSpan = new ImageSpan(context, drawableId);
		String emptyBlank = "     ";
		SpannableString spanString = new SpannableString(emptyBlank
				+ toHalfWidth(subjectId));
		spanString.setSpan(imgSpan, 0, emptyBlank.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
	}

	private void renderText(FaqItem item, TextView contentText,
			String subjectId, boolean isFaqDetailFragment) {
		// Empty text hides the view, except that with showEmptyText a draft (update time "0")
		// still renders and shows only its icon.
		if (!FileUtil.isEmpty(subjectId)) {
			this.renderContent(item, contentText, subjectId,
					isFaqDetailFragment);
		} else {
			if (showEmptyText) {
				if ("0".equals(item.getUpdateTime())) {
					this.renderContent(item, contentText, subjectId,
							isFaqDetailFragment);
				} else {
					contentText.setVisibility(View.GONE);
				}
			} else {
				contentText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 给文本内容设置内容、Icon图标
	 */
	private void renderContent(FaqItem item, TextView contentText,
			String content, boolean isFaqDetailFragment) {
		// In lists, favorites get the new icon and drafts the draft icon; in the detail screen
		// both show bare text without half-width conversion. All other items show converted text
		// without an icon.
		if (item.getFavorite()) {
			if (!isFaqDetailFragment) {
				this.setImageSpanText(context, contentText,
						R.drawable.icon_new, content);
			} else {
				contentText.setText(content);
			}
		} else {
			if ("0".equals(item.getUpdateTime())) {
				if (!isFaqDetailFragment) {
					this.setImageSpanText(context, contentText,
							R.drawable.icon_draft, content);
				} else {
					contentText.setText(content);
				}
			} else {
				contentText.setText(toHalfWidth(content));
			}
		}
	}

	/**
	 * Stops audio only if a recorder was ever clicked, since the player is created lazily.
	 */
	public void release() {
		if (audioPlayer != null)
			audioPlayer.stop();
	}
}
