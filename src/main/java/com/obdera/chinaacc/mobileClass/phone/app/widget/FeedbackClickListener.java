/*
 * Opens FeedbackActivity through the help layout's startPage when clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.FeedbackActivity;

/**
 * 反馈的点击事件监听器
 * 
 * 
 */
class FeedbackClickListener implements View.OnClickListener {

	final SettingHelpLayout layout;

	FeedbackClickListener(SettingHelpLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.startPage(FeedbackActivity.class);
	}

}
