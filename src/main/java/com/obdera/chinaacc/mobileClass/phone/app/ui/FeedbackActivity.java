/*
 * Collects a contact and a feedback message from a form and sends them through FeedbackUploader,
 * but only while the device is online. collectFeedbackInfo returns a map in one of two forms: a
 * single "info" error message, or both "phone" and "content". submitFeedback tells these apart by
 * the map's size and either shows the message as a toast or starts the upload. The shared
 * feedbackListener receives the upload result.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Color;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.widget.FeedbackLayout;
import com.obdera.frame.analysis.FeedbackUploader;
import com.obdera.frame.bean.Feedback;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseUIActivity {
	FeedbackLayout feedbackLayout;
	private UploadListener feedbackListener = new FeedbackRequestListener(
			this);

	@Override
	protected void initTitleBar() {
		titleBar.setTitle("意见反馈");
		titleBar.showDivider();
		titleBar.setActionText("提交");
	}

	@Override
	protected void initContentView() {
		barColor = Color.parseColor("#F3F3F3");
		feedbackLayout = new FeedbackLayout(this);
		addBarToContentView(feedbackLayout);
	}

	@Override
	protected void bindListeners() {
		titleBar.setActionClickListener(new FeedbackSubmitClickListener(this));
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message is reported:
	 * empty content, more than 300 characters, fewer than 6, empty contact, then contact format.
	 * Both fields are trimmed first, so "  hello  " counts 5 characters and fails the minimum.
	 */
	private Map<String, String> collectFeedbackInfo() {
		Map<String, String> map = new HashMap<String, String>();
		String phone = feedbackLayout.getPhoneEdit().getEditableText()
				.toString().trim();
		String content = feedbackLayout.getContentEdit().getEditableText()
				.toString().trim();
		if (TextUtils.isEmpty(content)) {
			map.put("info", "请填写反馈信息，谢谢您的支持");
		} else if (300 < content.length()) {
			map.put("info", "内容字数不能大于300个");
		} else if (6 > content.length()) {
			map.put("info", "内容字数不能小于6个");
		} else if (TextUtils.isEmpty(phone)) {
			map.put("info", "请填写联系方式");
		} else if (!(StringUtil.isEmail(phone) || StringUtil.isMobile(phone) || isValidContact(phone))) {
			map.put("info", "请输入正确的联系方式");
		} else {
			map.put("phone", phone);
			map.put("content", content);
		}
		return map;
	}

	/**
	 * Accepts 5 to 10 digits with no leading zero, so "12345" passes while "01234" and "1234"
	 * fail.
	 */
	private boolean isValidContact(String phone) {
		return StringUtil.isNotNull(phone) && 5 <= phone.length() && 10 >= phone.length()
				&& !phone.startsWith("0") && isDigitsOnly(phone);
	}

	private boolean isDigitsOnly(String input) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(input).matches();
	}

	final void submitFeedback() {
		if (NetUtil.isConnected(FeedbackActivity.this)) {
			Map<String, String> map = collectFeedbackInfo();
			Feedback info = new Feedback(map.get("content"), map.get("phone"));
			// A failed check leaves only the "info" key, so fewer than two entries means the
			// message is shown and nothing is uploaded.
			if (map.size() < 2) {
				ToastUtil.showMessage(FeedbackActivity.this,
						map.get("info"));
			} else {
				FeedbackUploader feedbackUploader = new FeedbackUploader(
						FeedbackActivity.this);
				feedbackUploader.uploadFeedback(info, feedbackListener);
			}
		} else {
			ToastUtil.showMessage(FeedbackActivity.this, "请连接网络");
		}
	}
}
