/*
 * Handles the topic screen's list reply. It adds the server answers, rebuilds the list with local
 * drafts on a pull refresh, and when the list is empty sends the user to the ask screen. That
 * hand-off waits until at least two seconds have passed since the request. The question object is
 * built from the first reply that carries a question.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.SystemClock;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqDetail;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

class FaqTopicListListener implements Response.Listener<FaqDetail> {

	final FaqTopicActivity activity;
	/**
	 * Elapsed-realtime timestamp from when the request started, used to hold back the empty-result
	 * exit until two seconds have passed.
	 */
	final long startTime;

	FaqTopicListListener(FaqTopicActivity activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(FaqDetail response) {
		activity.stopRefreshing();
		ArrayList<FaqItem> questions = (ArrayList<FaqItem>) response.getAnswers();
		// Server answers are added before the size check. On a pull refresh the list is then
		// cleared and refilled with the drafts first and the server answers after them.
		activity.questionList.addAll(questions);
		if (activity.questionList != null && activity.questionList.size() > 0) {
			activity.dismissProgress();
			if (activity.isPullRefresh) {
				activity.questionList.clear();
				// 下拉刷新时，重新加载本地草稿数据
				if ("1".equals(activity.faqType2)) {
					activity.questions = activity.faqManager.getUnsubmittedFaqsByTypeAndVideo(AppSettings.getToken(),
							activity.faqType2, activity.videoId2);
				} else if ("2".equals(activity.faqType2)) {
					activity.questions = activity.faqManager.getUnsubmittedFaqsByTypeAndQuestion(AppSettings.getToken(),
							activity.faqType2, activity.questionId2);
				}
				if (activity.questions != null && activity.questions.size() > 0) {
					activity.questionList.addAll(activity.questions);
				}
				activity.questionList.addAll(questions);
				activity.refreshView();// 如果是下拉刷新，刷新整个view
				activity.isPullRefresh = false;
			} else {
				activity.refreshView();
			}
		} else {// 没有答疑消息
			long endTime = SystemClock.elapsedRealtime();
			long wastedTime = endTime - startTime;
			// For example, a reply after 500 ms posts message 1 with a 1500 ms delay, while a
			// reply after 2500 ms finishes at once.
			if (wastedTime > 2000) {
				/* 等待时间大于2s，可以直接finish */
				activity.dismissProgress();
				ToastUtil.showToast(activity.getApplicationContext(), "没有答疑记录，请提问");
				activity.finish();
				activity.startAskActivity(false);
			} else {
				/* 直接发送一个延时消息 */
				activity.uiHandler.sendEmptyMessageDelayed(1, 2000 - wastedTime);
			}
		}

		// questionBean2 is set only while it is still null and the reply carries a question, so
		// later replies leave it unchanged.
		if (activity.questionBean2 == null) {
			activity.boardBean = response.getQuestion();
			if (activity.boardBean != null) {
				activity.questionName = activity.boardBean.getLimitMinute();
				activity.questionBean2 = new QuestionItem(activity.boardBean, AppSettings.getToken(), 0);
			}
		}
	}
}
