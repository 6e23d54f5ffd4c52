/*
 * Dialog listener that, on confirm, dismisses the menu popup if one was given and opens the login
 * page with the stored position; cancel does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

class CwareLoginCallback implements DialogUtil.DialogListener {

	final CwareActivity activity;

	final MenuPopup dialog;

	/**
	 * Passed to startPage as its second argument when login opens.
	 */
	final int position;

	CwareLoginCallback(CwareActivity activity, MenuPopup menu,
			int i) {
		this.activity = activity;
		dialog = menu;
		position = i;
	}

	public void onCancel() {
	}

	public void onConfirm() {
		if (dialog != null)
			dialog.dismiss();
		activity.startPage(LoginActivity.class,
				position);
	}
}
