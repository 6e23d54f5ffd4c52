/*
 * Click handler for a dialog button. In order, it dismisses the dialog, clears the logged-in flag
 * in AppSettings, and reports failure with an empty message through the controller's login
 * callback.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.AlertWidgetDialog;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

class DialogConfirmListener implements View.OnClickListener {
	final LoginController host;
	final AlertWidgetDialog dialog;

	DialogConfirmListener(LoginController controller, AlertWidgetDialog dialog) {
		this.host = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AppSettings.setLoggedIn(false);
		host.loginCallback.onFailure("");
	}
}
