/*
 * Click handler that dismisses the MailDialog it was given; MailDialog attaches it to its no
 * button.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class MailDismissListener implements View.OnClickListener {
	final MailDialog dialog;

	MailDismissListener(MailDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
