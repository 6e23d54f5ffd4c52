/*
 * Passes a click on a settings row to SettingLayout.openSetting with the row the listener belongs
 * to.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

/**
 * 设置界面项目点击的监听器
 * 
 * 
 */
class SettingLayoutItemListener implements View.OnClickListener {

	final SettingLayout layout;
	final SettingItemView item;

	SettingLayoutItemListener(SettingLayout layout, SettingItemView item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		layout.openSetting(item);
	}

}
