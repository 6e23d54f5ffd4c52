/*
 * Click handler that dismisses the PhoneDialog it was given; PhoneDialog attaches it to its
 * widget's third child.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class PhoneDismissListener implements View.OnClickListener {
	final PhoneDialog dialog;

	PhoneDismissListener(PhoneDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
