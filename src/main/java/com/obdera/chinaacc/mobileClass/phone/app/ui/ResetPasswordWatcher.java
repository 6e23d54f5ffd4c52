package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Checks the first password field of the reset screen on each edit, mirroring ResetConfirmWatcher.
 * It toggles that field's clear icon, enforces a length of 6 to 15 characters, and compares the
 * text with the second field. A mismatch is shown on the first field; a match clears both fields'
 * errors.
 */
class ResetPasswordWatcher implements TextWatcher {
	final ResetActivity activity;

	ResetPasswordWatcher(ResetActivity activity) {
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
		// Empty text clears this field's error and hides its clear icon.
		if (s.length() == 0) {
			activity.oldPasswordItem.getDelView().setVisibility(View.GONE);
			activity.oldPasswordItem.getFailText().setText("");
		} else {
			activity.oldPasswordItem.getDelView().setVisibility(
					View.VISIBLE);
			// For example, "abc12" (5 characters) gives the too-short message, a 16-character
			// entry gives the too-long one, and 6 to 15 characters move on to the comparison.
			if (s.length() < 6) {
				activity.oldPasswordItem.getFailText().setText("密码长度不得小于6位");
			} else if (s.length() > 15) {
				activity.oldPasswordItem.getFailText().setText("密码长度不得大于15位");
			} else {
				activity.oldPasswordItem.getFailText().setText("");
				String pswNew = activity.newPasswordItem.getEditText()
						.getEditableText().toString();
				String pswOld = s.toString();
				// An empty second field means there is nothing to compare yet, so no mismatch is
				// reported.
				if (TextUtils.isEmpty(pswNew)) {
					activity.oldPasswordItem.getFailText().setText("");
				} else {
					if (pswNew.equals(pswOld)) {
						// Both errors are cleared because either watcher may have set the mismatch
						// message last.
						activity.oldPasswordItem.getFailText().setText("");
						activity.newPasswordItem.getFailText().setText("");
					} else {

						activity.oldPasswordItem.getFailText().setText("两次密码不一致");
					}
				}
			}
		}
	}
}
