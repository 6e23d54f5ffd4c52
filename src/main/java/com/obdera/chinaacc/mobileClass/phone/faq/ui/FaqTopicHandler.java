/*
 * Handles the delayed "no records" message (what 1) that the topic list listener posts. It hides
 * progress, tells the user to ask a question, finishes the topic screen and opens the ask screen
 * without the flag.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.widget.ToastUtil;

class FaqTopicHandler extends Handler {

	final FaqTopicActivity activity;

	FaqTopicHandler(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		/* 没有答疑消息 */
		case 1:
			activity.dismissProgress();
			ToastUtil.showToast(activity.getApplicationContext(), "没有答疑记录，请提问");
			activity.finish();
			activity.startAskActivity(false);
			break;
		default:
			break;
		}
	}
}
