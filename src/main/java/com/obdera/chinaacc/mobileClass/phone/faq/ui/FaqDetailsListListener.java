/*
 * Applies a detail response to the details screen. It refreshes or appends the answers, takes a
 * board id from the last answer, and builds and caches a question object from the response's
 * question. It then redraws and loads local data.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqDetail;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

class FaqDetailsListListener implements Response.Listener<FaqDetail> {

	final FaqDetailsActivity activity;

	FaqDetailsListListener(FaqDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(FaqDetail response) {
		activity.listView.setPullLoadEnable(false);
		activity.listView.stopLoading();

		if (response != null) {
			// If questions is null, nothing is merged here and isRefreshing stays set.
			if (activity.isRefreshing) {
				if (activity.questions != null) {
					activity.questions.clear();
					activity.questions.addAll(response.getAnswers());
					activity.showAdapter();
					activity.isRefreshing = false;
				}
			} else {
				if (activity.questions != null) {
					activity.questions.addAll(response.getAnswers());
					activity.showAdapter();
				}
			}

			// The field is then pointed at the response's own answers list. The cast assumes that
			// list is an ArrayList.
			activity.questions = (ArrayList<FaqItem>) response.getAnswers();
			// boardId is taken from the last answer's create time only while it is still empty, so
			// later responses keep the first value.
			if (activity.questions != null && activity.questions.size() > 0 && FileUtil.isEmpty(activity.boardId)) {
				FaqItem item = activity.questions.get(activity.questions.size() - 1);
				activity.boardId = item.getCreateTime();
			}
			activity.userInfo = response.getQuestion();
			if (activity.userInfo != null) {
				activity.questionName = activity.userInfo.getLimitMinute();
				// The cache key is the question id followed by "bean", so an id of 42 gives
				// "42bean".
				activity.questionBean = new QuestionItem(activity.userInfo, AppSettings.getToken(), 0);
				ObjectCache.writeCache(activity.questionBean, activity.questionId + "bean");
			}
			activity.showAdapter();
			activity.loadLocalData();
		} else {
			ToastUtil.showToast(activity.getApplicationContext(), "获取数据失败");
		}
	}
}
