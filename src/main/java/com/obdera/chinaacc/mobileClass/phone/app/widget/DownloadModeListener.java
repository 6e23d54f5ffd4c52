/*
 * Handles a switch change in the download-mode dialog. It saves a mode flag, shows the first
 * option's label on the settings row and closes the dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;

/**
 * 设置只在wifi下下载模式的监听器
 * 
 * 
 */
class DownloadModeListener implements CompoundButton.OnCheckedChangeListener {

	final SettingDownLayout layout;
	final SettingItemView item;
	final DeviceItemView[] items;
	final SettingAlertDialog dialog;

	DownloadModeListener(SettingDownLayout layout, SettingItemView item,
			DeviceItemView[] items, SettingAlertDialog dialog) {
		this.layout = layout;
		this.item = item;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked saves 0 and unchecked saves 1, the opposite of AlternateDownloadModeListener;
		// both listeners write the same download-mode setting.
		int wifiMode = isChecked ? 0 : 1;
		SettingManager.setDownloadMode(wifiMode);
		// The label always comes from items[0], independent of isChecked.
		item.getRightTextView().setText(items[0].getTextView().getText());
		dialog.dismiss();
	}

}
