/*
 * Dialog confirm listener that dismisses the dialog, releases the analysis agent held by the
 * application, then exits the app. The application context must be a ModelApplication, or the cast
 * throws ClassCastException.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.MessageDialog;

class DialogConfirmListener implements android.view.View.OnClickListener {

	final BaseUIActivity activity;

	final MessageDialog dialog;

	DialogConfirmListener(BaseUIActivity activity,
			MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
		((ModelApplication) activity.context.getApplicationContext())
				.releaseAnalysisAgent();
		activity.exitApp();
	}
}
