/*
 * Puts the elite answers into the screen. Pull refresh and load more are turned off on every
 * successful reply, and a null reply only shows a failure toast.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

class FaqEliteListListener implements Response.Listener<List<FaqItem>> {

	final FaqEliteActivity activity;

	FaqEliteListListener(FaqEliteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<FaqItem> response) {
		activity.listView.setPullRefreshEnable(false);
		activity.listView.setPullLoadEnable(false);
		activity.stopRefreshing();
		activity.dismissProgress();
		if (response != null) {
			if (response.size() != 0) {
				// isLoaded means replace everything and redraw. hasCheckedNetwork means append and
				// notify the adapter. Otherwise the page is appended and the view redrawn. Each
				// flag is cleared once it has been used.
				if (activity.isLoaded) {
					activity.questions.clear();
					activity.questions.addAll(response);
					activity.showQuestions(activity.currentActivity, activity.questions);
					activity.isLoaded = false;
				} else if (activity.hasCheckedNetwork) {
					activity.questions.addAll(response);
					activity.adapter.notifyDataSetChanged();
					activity.hasCheckedNetwork = false;
				} else {
					activity.questions.addAll(response);
					activity.showQuestions(activity.currentActivity, activity.questions);
				}
			} else {
				// An empty page passes null to showQuestions instead of the list.
				activity.showQuestions(activity.currentActivity, null);
			}
		} else {
			ToastUtil.showToast(activity.getApplicationContext(), "获取数据失败");
		}
	}
}
