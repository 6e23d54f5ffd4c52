/*
 * Dismisses the SettingAlertDialog it was built for whenever the bound view is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

/**
 * 关闭扫描存储卡和高清提示框
 * 
 * 
 */
class SettingAlertDismissListener implements View.OnClickListener {

	final SettingAlertDialog dialog;

	SettingAlertDismissListener(SettingAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
