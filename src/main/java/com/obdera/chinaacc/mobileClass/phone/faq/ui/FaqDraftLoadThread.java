/*
 * Loads unsubmitted questions off the main thread. The query is chosen by the class name of the
 * screen that opened the draft list. It then tells the handler 1 if drafts exist or 2 if there are
 * none.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

class FaqDraftLoadThread extends Thread {

	final FaqDraftActivity activity;

	FaqDraftLoadThread(FaqDraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if ("FaqCategoryActivity".equals(activity.currentActivity.getClass().getSimpleName()))
			activity.questions = activity.faqManager.getUnsubmittedFaqsByCourse(AppSettings.getToken(), AppSettings.getUserId());
		else if ("FaqTopicActivity".equals(activity.currentActivity.getClass().getSimpleName())) {
			// Type "1" queries by video id and type "2" by question id. Each query is skipped when
			// its id is null, and other types run no query.
			if ("1".equals(activity.faqType)) {
				if (activity.videoId != null)
					activity.questions = activity.faqManager.getUnsubmittedFaqsByTypeAndVideo(AppSettings.getToken(), "1", activity.videoId);
			} else if ("2".equals(activity.faqType)) {
				if (activity.questionId != null)
					activity.questions = activity.faqManager.getUnsubmittedFaqsByTypeAndQuestion(AppSettings.getToken(), "2", activity.questionId);
			}
		}
		Message message = new Message();
		// When questions is null, no message is sent, so the handler gets neither 1 nor 2.
		if (activity.questions != null) {
			if (activity.questions.size() > 0)
				message.what = 1;
			else
				message.what = 2;
			activity.handler.sendMessage(message);
		}
	}
}
