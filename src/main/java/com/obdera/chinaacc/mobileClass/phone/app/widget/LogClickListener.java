/*
 * Shows the log viewer in the help layout's context when clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

import com.obdera.frame.log.LogViewer;

/**
 * 查看log的点击事件监听器
 * 
 * 
 */
class LogClickListener implements View.OnClickListener {

	final SettingHelpLayout layout;

	LogClickListener(SettingHelpLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		LogViewer.show(layout.context);
	}

}
