/*
 * Closes the storage-path dialog on click; DownloadPathDialog attaches it to its widget's cancel
 * control.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

/**
 * 存储地址选择器点击关闭事件监听器
 * 
 * 
 */
class DownloadPathDismissListener implements View.OnClickListener {

	final DownloadPathDialog dialog;

	DownloadPathDismissListener(DownloadPathDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
