/*
 * Looks up writable storage folders off the UI thread. It replaces layout.downloadPaths only when
 * more than one folder is found, and it always sends a message carrying the row to the layout's
 * handler.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import com.obdera.chinaacc.mobileClass.phone.app.util.StorageUtil;

import java.util.ArrayList;

/**
 * 扫描存储卡线程
 * 
 * 
 *用于查找存储卡路径
 */
class StorageScanThread extends Thread {

	final SettingDownLayout layout;
	final SettingItemView item;

	StorageScanThread(SettingDownLayout layout, SettingItemView item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public void run() {
		ArrayList<String> as = StorageUtil.findWritableDirs();
		// With one folder or none, the previous downloadPaths is kept, and the handler's length
		// check then decides whether to show a toast.
		if (as.size() > 1) {
			layout.downloadPaths = as.toArray(new String[as.size()]);
		}
		// The message is sent in every case so that the loading dialog is always dismissed.
		layout.handler.sendMessage(layout.handler.obtainMessage(0, item));
	}

}
