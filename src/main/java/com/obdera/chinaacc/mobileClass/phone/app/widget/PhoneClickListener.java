/*
 * Click listener holding a PhoneDialogWidget; its onClick takes no action on the view or the
 * widget.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {
	final PhoneDialogWidget widget;

	PhoneClickListener(PhoneDialogWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {

	}
}
