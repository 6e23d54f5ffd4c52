/*
 * Sends a click on a download-path row to the layout's selectPath with that row, unless the
 * listener was built with type 3, in which case the click does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

/**
 * 点击下载路径设置的点击事件监听器
 * 
 * 
 */
class DownloadItemClickListener implements View.OnClickListener {

	final SettingDownLayout layout;
	final int type;
	final SettingItemView item;

	DownloadItemClickListener(SettingDownLayout layout, int type,
			SettingItemView item) {
		this.layout = layout;
		this.type = type;/** type为3时不响应点击 */
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (type != 3)
			layout.selectPath(item);
	}

}
