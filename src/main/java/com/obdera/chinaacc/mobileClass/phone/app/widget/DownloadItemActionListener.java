/*
 * Routes a click on a download settings row to the download layout's showQualityDialog, passing
 * the row the listener was built with.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

/**
 * 下载设置选项点击事件监听器
 * 
 * 
 */
class DownloadItemActionListener implements View.OnClickListener {

	final SettingDownLayout layout;
	final SettingItemView item;

	DownloadItemActionListener(SettingDownLayout layout, SettingItemView item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		layout.showQualityDialog(item);
	}

}
