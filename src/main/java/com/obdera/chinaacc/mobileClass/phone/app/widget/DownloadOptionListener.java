package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.lplayer.utils.CPUUtils;
import com.obdera.classroom.cwarepackage.download.DownloadConfig;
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
		this.type = type;/** type: 0:下载笔记； 1：下载高清视频； 2：下载模式 */
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any type other than 0, 1 or 2 is ignored.
		if (type == 0) {
			DownloadConfig.setDownloadNotes(isChecked);
		} else if (type == 1) {

			if (isChecked) {
				// Unsupported processors only get a warning, and high quality is still saved.
				if (!CPUUtils.checkFeature()) {// 判断手机处理器是否支持高清视频
					ToastUtil.show(layout.context, "您的手机不支持高清视频,建议使用标清视频");
				}
				// Quality is stored as the string "1" when checked and "0" when unchecked.
				DownloadConfig.setVideoQuality("1");
			} else {
				DownloadConfig.setVideoQuality("0");
			}
		} else if (type == 2)
			DownloadConfig.setDownloadMode(isChecked);
	}

}
