/*
 * When the user starts a touch drag on a question's option list, the list becomes focusable in
 * touch mode and requests focus. Then the soft keyboard is hidden from the window of whatever view
 * holds focus in the activity. Other scroll states, and onScroll, do nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 滚动的时候 自动隐藏键盘
 */
class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {
	final ExamQuestionAdapter adapter;

	HideKeyboardOnScrollListener(ExamQuestionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			// Moving focus onto the list can pull it away from the blank-answer input before the
			// keyboard is hidden.
			view.requestFocus();
			try {
				if (adapter.activity.getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) adapter.activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adapter.activity
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
