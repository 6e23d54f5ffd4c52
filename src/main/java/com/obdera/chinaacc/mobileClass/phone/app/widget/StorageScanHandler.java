/*
 * Runs on its handler's thread after a storage scan finishes. It hides the loading dialog, then
 * either shows a toast that no other card was found or opens the path dialog for the row carried
 * in msg.obj.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 扫描存储卡进度框消息
 * 
 * 
 */
class StorageScanHandler extends Handler {

	final SettingDownLayout layout;

	StorageScanHandler(SettingDownLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtil.dismissLoading(layout.context);
		//如果存储路径小于两条 表示只有一张SD卡
		if (layout.downloadPaths.length < 2) {
			ToastUtil.show(layout.context, "未能识别其他存储卡！");
		} else {
			// msg.obj is the SettingItemView that StorageScanThread placed in the message.
			SettingItemView item = (SettingItemView) msg.obj;
			layout.showPathDialog(item);
		}
	}

}
