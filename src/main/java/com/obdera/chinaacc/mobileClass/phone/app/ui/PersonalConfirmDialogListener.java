package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import com.obdera.chinaacc.mobileClass.phone.app.widget.PhoneDialog;

class PersonalConfirmDialogListener implements View.OnClickListener {
	final PersonalActivity activity;
	final PhoneDialog dialog;

	PersonalConfirmDialogListener(PersonalActivity activity, PhoneDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		// Row 0 ("本地") picks a photo from the gallery; the dialog closes at once.
		activity.openGallery();
		dialog.dismiss();
	}
}
