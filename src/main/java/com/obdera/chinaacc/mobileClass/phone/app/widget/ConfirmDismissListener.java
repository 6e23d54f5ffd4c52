/*
 * Click handler that dismisses the ConfirmDialog it was built with, whichever view it is attached
 * to.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	ConfirmDismissListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
