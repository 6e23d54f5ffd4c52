/*
 * System notice screen built on SystemNoticeActivity. It supplies the notice type "1" and adds a
 * title bar whose back listener holds this activity. It also provides a loading view that is built
 * on first use and inserted as the second child of the content view.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.frame.systemnotice.ui.SystemNoticeActivity;

/**
 * 系统通知界面
 */
public class NotificationActivity extends SystemNoticeActivity {
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.showDivider();
		titleBar.setTitle("系统通知");
		titleBar.setActionText("");
		titleBar.setBackClickListener(new NotificationCloseListener(this));
		setTitleBar(titleBar);
	}

	private void initLoadingView() {
		loadingView = new LoadingView(this);
		loadingView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		loadingView.setLayoutParams(layoutParams);
		View contentView = ActivityLayoutHelper
				.getContentView(NotificationActivity.this);
		// The loading view is attached only when the content view is a LinearLayout, at index 1 so
		// it follows the first child. Otherwise it is built but never added.
		if (contentView != null && contentView instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) contentView;
			linearLayout.addView(loadingView, 1);
		}
	}

	@Override
	protected String getNoticeType() {
		return "1";
	}

	@Override
	protected void showLoading() {
		// The view is built here rather than in onCreate, once on the first call; hideLoading
		// does nothing before that.
		if (loadingView == null) {
			// Because the view is created only here, hideLoading does nothing until showLoading
			// has run once.
			initLoadingView();
		}
		loadingView.show();
	}

	@Override
	protected void hideLoading() {
		if (loadingView != null) {
			loadingView.hide();
		}
	}
}
