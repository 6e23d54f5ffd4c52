/*
 * Click handler that dismisses the SettingDialog it was given; SettingDialog attaches it to its
 * positive button.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class SettingDismissListener implements View.OnClickListener {
	final SettingDialog dialog;

	SettingDismissListener(SettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
