/*
 * Opens NotificationActivity through the help layout's startPage when the row is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.NotificationActivity;

/**
 * 消息设置页面的点击事件监听器
 * 
 * 
 */
class NotificationClickListener implements View.OnClickListener {

	final SettingHelpLayout layout;

	NotificationClickListener(SettingHelpLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.startPage(NotificationActivity.class);
	}

}
