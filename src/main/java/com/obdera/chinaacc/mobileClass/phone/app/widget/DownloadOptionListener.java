/*
 * Saves one download option per switch change, choosing the option by the type fixed at
 * construction. Type 0 sets Wi-Fi-only downloading, 1 stores HD video as the string "1" or "0",
 * and 2 sets the backup channel flag; any other type does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import io.vov.vitamio.utils.CPUUtils;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.frame.widget.ToastUtil;

/**
 * 下载设置选项控件点击事件监听器，包括下载模式、是否下载笔记、是否下载高清视频
 * 
 * 
 */
class DownloadOptionListener implements CompoundButton.OnCheckedChangeListener {

	final SettingDownLayout layout;
	final int type;

	DownloadOptionListener(SettingDownLayout layout, int type) {
		this.layout = layout;
		this.type = type;/** type: 0:只在Wi-Fi网络下载； 1：下载高清视频； 2：备用下载通道 */
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (type == 0) {
			SettingManager.setDownInWifi(isChecked);
		} else if (type == 1) {

			if (isChecked) {
				// A failed CPU check only shows a warning toast; HD is still saved as "1" on the
				// next line.
				if (!CPUUtils.checkFeature()) {// 判断手机处理器是否支持高清视频
					ToastUtil.show(layout.context, "您的手机不支持高清视频,建议使用标清视频");
				}
				SettingManager.setDownloadHD("1");
			} else {
				SettingManager.setDownloadHD("0");
			}
		} else if (type == 2)
			SettingManager.setBackupChannelEnabled(isChecked);
	}

}
