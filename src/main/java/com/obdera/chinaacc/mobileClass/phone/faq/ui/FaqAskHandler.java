/*
 * Handles the upload and submit outcomes of the question-asking screen by msg.what, and drives the
 * next step on the FaqAskActivity it holds. Image success (20) leads to the voice upload or the
 * submit, and voice success (30) leads to the submit. Submit success (11) or failure (10) posts
 * message 0 to the activity's uploadHandler after 800 ms. Failures clear autoSaveDraft and submit
 * success sets it. Message 0 reads that flag to choose between returning a result to the calling
 * screen and finishWithResult, then finishes the activity.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.frame.widget.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UI线程Handler
 */

class FaqAskHandler extends Handler {
	/**
	 * Held directly, so every case reads and writes the activity's fields and calls its methods.
	 */
	final FaqAskActivity activity;

	FaqAskHandler(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 0 ends the screen. With autoSaveDraft set, it resolves the caller from
		// fromActivity and sets a result; otherwise it defers to finishWithResult. The activity
		// finishes in both branches.
		case 0:
			activity.dismissLoading();
			if (activity.autoSaveDraft) {
				Class<?> callerClass;
				try {
					// fromActivity must be a fully qualified class name. If it cannot be loaded,
					// the catch below only prints the trace, no result is set, and the activity
					// still finishes at the end of the case.
					callerClass = Class.forName(activity.fromActivity);
					Intent resultIntent = new Intent(activity, callerClass);
					// A non-null "mq" extra is filled from the current image path, image URL,
					// trimmed question text and a yyyy-MM-dd HH:mm:ss timestamp before it is
					// returned.
					activity.pendingQuestion = (FaqItem) activity.getIntent().getSerializableExtra("mq");
					if (activity.pendingQuestion != null) {
						activity.pendingQuestion.setCategory(activity.getImagePath());
						activity.pendingQuestion.setContent(activity.getImageUrl());
						activity.pendingQuestion.setSubjectId(activity.questionText.getText().toString().trim());
						activity.pendingQuestion.setResolved(true);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						activity.pendingQuestion.setSubjectName(simpleDateFormat.format(new Date()));
						if (activity.questionId != null) {
							// Result code 11111 is handled by FaqDraftActivity.onActivityResult
							// for request 119 or 112, where faqQ, subques and position decide
							// which list entries are removed or moved.
							resultIntent.putExtra("faqQ", activity.questionDao.getUnsubmittedFaq(activity.questionId));
							resultIntent.putExtra("subques", activity.pendingQuestion);
							resultIntent.putExtra("position", activity.getIntent().getStringExtra("position"));
							activity.setResult(11111, resultIntent);
							activity.deleteTempFiles();
						} else {
							Intent detailsResultIntent = new Intent(activity, FaqDetailsActivity.class);
							detailsResultIntent.putExtra("position", activity.getIntent().getStringExtra("position"));
							detailsResultIntent.putExtra("subquestion", activity.pendingQuestion);
							// Without a questionId, the filled item and its position are returned
							// under code 88888 instead.
							activity.setResult(88888, detailsResultIntent);
						}
					} else {
						// Without "mq", a result is only set when questionId is present; otherwise
						// the screen finishes with no result.
						if (activity.questionId != null) {
							resultIntent.putExtra("faqQ", activity.questionDao.getUnsubmittedFaq(activity.questionId));
							resultIntent.putExtra("subques", activity.pendingQuestion);
							resultIntent.putExtra("position", activity.getIntent().getStringExtra("position"));
							resultIntent.putExtra("success", true);
							activity.setResult(11111, resultIntent);
							activity.deleteTempFiles();
						}
					}

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			} else {

				activity.finishWithResult();
			}
			activity.finish();
			break;
		// 提交失败
		case 10:
			activity.dismissLoading();
			String des = (String) msg.obj;
			if (des != null && !"".equals(des)) {
				ToastUtil.showError(activity.getApplicationContext(), "发布失败，" + "后台" + des + "！");
			} else {
				ToastUtil.showError(activity.getApplicationContext(), "发布失败!");
			}
			// Clearing autoSaveDraft makes a later message 0 take the finishWithResult path
			// instead of building a result intent.
			activity.uploadHandler.sendEmptyMessageDelayed(0, 800);
			activity.autoSaveDraft = false;
			break;
		// 提交成功
		case 11:
			activity.dismissLoading();
			ToastUtil.showMessage(activity.getApplicationContext(), "发布成功，答疑老师会在24小时内给您解答，敬请关注!");
			activity.uploadHandler.sendEmptyMessageDelayed(0, 800);
			// Setting autoSaveDraft makes message 0 build the result intent for the caller.
			activity.autoSaveDraft = true;
			break;
		// 图片上传
		case 20:
			activity.dismissLoading();
			Toast.makeText(activity.getApplicationContext(), "图片上传成功", Toast.LENGTH_SHORT).show();
			// msg.obj must be a String holding the uploaded image URL; any other type throws
			// ClassCastException.
			String image_url = (String) msg.obj;
			activity.setImageUrl(image_url);
			// With a recording the voice upload follows; without one the question is submitted.
			if (!activity.getRecordPath().equals("")) {
				activity.uploadVoice();
			} else {
				activity.submitQuestion();
			}
			break;
		case 21:
			activity.dismissLoading();
			String fail_des = (String) msg.obj;
			if (fail_des != null && !"".equals(fail_des)) {
				ToastUtil.showError(activity.getApplicationContext(), "图片上传失败，" + fail_des + "！");
			} else {
				Toast.makeText(activity.getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
			}
			// After a failed image upload, the stored URL is cleared and no voice upload or submit
			// is started.
			activity.setImageUrl("");
			activity.autoSaveDraft = false;
			break;
		// 音频上传
		case 30:
			activity.dismissLoading();
			Toast.makeText(activity.getApplicationContext(), "语音上传成功", Toast.LENGTH_SHORT).show();
			String voice_url = (String) msg.obj;
			activity.setVoiceUrl(voice_url);
			// The submit only starts once the voice URL has been stored.
			activity.submitQuestion();
			break;
		case 31:
			activity.dismissLoading();
			Toast.makeText(activity.getApplicationContext(), "语音上传失败", Toast.LENGTH_SHORT).show();
			activity.setVoiceUrl("");
			activity.autoSaveDraft = false;
			break;
		}
	}
}
