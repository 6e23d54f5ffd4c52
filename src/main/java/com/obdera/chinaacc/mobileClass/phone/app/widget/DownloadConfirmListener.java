/*
 * Handles the confirm button of a settings dialog. It closes the dialog first, then hands the
 * settings row it was built with to the download layout's searchPaths.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

/**
 * 对话框确定按钮点击事件监听器
 * 
 * 
 */
class DownloadConfirmListener implements View.OnClickListener {

	final SettingDownLayout layout;
	final SettingDialog dialog;
	final SettingItemView item;

	DownloadConfirmListener(SettingDownLayout layout, SettingDialog dialog,
			SettingItemView item) {
		this.layout = layout;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		layout.searchPaths(item);
	}

}
