/*
 * Handles a switch change in the download-mode dialog. It saves a mode flag through
 * SettingManager, copies the second option's label onto the settings row and closes the dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;

/**
 * 设置立即下载模式的监听器
 * 
 * 
 */
class AlternateDownloadModeListener implements CompoundButton.OnCheckedChangeListener {

	final SettingDownLayout layout;
	final SettingItemView item;
	final DeviceItemView[] items;
	final SettingAlertDialog dialog;

	AlternateDownloadModeListener(SettingDownLayout layout,
			SettingItemView item, DeviceItemView[] items, SettingAlertDialog dialog) {
		this.layout = layout;
		this.item = item;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked stores 1 and unchecked stores 0, the reverse of DownloadModeListener's mapping
		// for the same setting.
		int wifiMode = isChecked ? 1 : 0;
		SettingManager.setDownloadMode(wifiMode);
		// The label always comes from items[1], whatever isChecked is, so items needs at least two
		// entries.
		item.getRightTextView().setText(items[1].getTextView().getText());
		dialog.dismiss();
	}

}
