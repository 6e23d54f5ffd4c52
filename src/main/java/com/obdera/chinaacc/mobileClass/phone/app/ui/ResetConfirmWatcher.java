/*
 * Checks the second password field of the reset screen on each edit. It toggles that field's clear
 * icon, enforces a length of 6 to 15 characters, and compares the text with the first field. Error
 * text is written only to the second field, except that a match also clears the first field's
 * error.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ResetConfirmWatcher implements TextWatcher {
	final ResetActivity activity;

	ResetConfirmWatcher(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
	                          int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text clears the error, so a blank field shows no message.
		if (s.length() == 0) {
			activity.newPasswordItem.getDelView()
					.setVisibility(View.GONE);
			activity.newPasswordItem.getFailText().setText("");
		} else {
			activity.newPasswordItem.getDelView().setVisibility(
					View.VISIBLE);
			// The length bounds are inclusive: 5 characters shows the too-short message, 16 the
			// too-long one, and 6 through 15 go on to the comparison.
			if (s.length() < 6) {
				activity.newPasswordItem.getFailText().setText("密码长度不得小于6位");
			} else if (s.length() > 15) {
				activity.newPasswordItem.getFailText().setText("密码长度不得大于15位");
			} else {
				activity.newPasswordItem.getFailText().setText("");
				String pswOld = activity.oldPasswordItem.getEditText()
						.getEditableText().toString();
				String pswNew = s.toString();
				// While the first field is empty there is nothing to compare, so no mismatch is
				// shown.
				if (TextUtils.isEmpty(pswOld)) {
					activity.newPasswordItem.getFailText().setText("");
				} else {
					if (pswNew.equals(pswOld)) {
						// A match clears both fields' errors, removing a mismatch message left
						// earlier by the other watcher.
						activity.oldPasswordItem.getFailText().setText("");
						activity.newPasswordItem.getFailText().setText("");
					} else {
						activity.newPasswordItem.getFailText().setText("两次密码不一致");
					}
				}
			}
		}
	}
}
