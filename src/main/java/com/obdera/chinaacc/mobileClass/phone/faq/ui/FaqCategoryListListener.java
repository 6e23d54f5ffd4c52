/*
 * Merges one page of questions into the category list. The isRefreshing and isLoadingMore flags,
 * set before the request, decide how the items are added and how the view is updated. Pull refresh
 * and load more are re-enabled on each successful reply.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class FaqCategoryListListener implements Response.Listener<List<FaqItem>> {

	final FaqCategoryActivity activity;

	FaqCategoryListListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<FaqItem> response) {
		activity.listView.setPullRefreshEnable(true);
		activity.listView.setPullLoadEnable(true);
		activity.dismissProgress();
		activity.showNetworkError();
		if (response != null) {
			if (response.size() != 0) {
				if (activity.questionList == null) {
					activity.questionList = new ArrayList<>();
				}
				// A pull refresh calls reloadDrafts before adding the page and rebuilds the whole
				// view. A load more only appends and notifies the adapter. Otherwise it is the
				// first load, which appends and rebuilds.
				if (activity.isRefreshing) {
					activity.reloadDrafts();
					activity.questionList.addAll(response);
					activity.refreshView();// 如果是下拉刷新，刷新整个view
					activity.isRefreshing = false;
				} else if (activity.isLoadingMore) {
					activity.questionList.addAll(response);
					activity.adapter.notifyDataSetChanged();
					activity.isLoadingMore = false;
				} else {
					activity.questionList.addAll(response);
					activity.refreshView();// 如果是第一获取数据，刷新整个view
				}
			} else {
				// An empty page turns load more off. The notice reads "no more data" after a load
				// more and "you have no questions" otherwise.
				if (activity.isLoadingMore) {
					ToastUtil.showNotice(activity.getApplicationContext(), "没有更多数据了");
				} else {
					ToastUtil.showNotice(activity.getApplicationContext(), "您还没有问题");
				}
				activity.listView.setPullLoadEnable(false);// 没有数据了，下拉加载置为false
				// On a refresh that returns an empty page, the drafts are still reloaded and the
				// view is redrawn, provided the list exists.
				if (activity.isRefreshing && activity.questionList != null) {
					activity.reloadDrafts();
					activity.refreshView();
				}
				activity.isRefreshing = false;
				activity.isLoadingMore = false;
			}
		} else {
			// A null response shows a failure toast and clears both flags without touching the
			// list.
			ToastUtil.showToast(activity.getApplicationContext(), "获取数据失败");
			activity.isRefreshing = false;
			activity.isLoadingMore = false;
		}
	}
}
