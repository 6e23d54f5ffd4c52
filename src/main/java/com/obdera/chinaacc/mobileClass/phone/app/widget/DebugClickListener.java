/*
 * Forwards any click to the help layout's setDebug with the fixed string "SettingActivity",
 * ignoring which view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

/**
 * 调试开关按钮事件监听
 * 
 * 
 */
class DebugClickListener implements View.OnClickListener {

	final SettingHelpLayout layout;

	DebugClickListener(SettingHelpLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.setDebug("SettingActivity");
	}

}
