package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import com.obdera.chinaacc.mobileClass.phone.app.widget.PhoneDialog;

class PersonalCancelDialogListener implements View.OnClickListener {
	final PersonalActivity activity;
	final PhoneDialog dialog;

	PersonalCancelDialogListener(PersonalActivity activity, PhoneDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Row 1 ("拍照") takes a photo with the camera before the dialog is dismissed.
		activity.openCamera();
		dialog.dismiss();
	}
}
