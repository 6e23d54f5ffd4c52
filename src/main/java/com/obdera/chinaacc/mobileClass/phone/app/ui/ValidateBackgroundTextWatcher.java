/*
 * Text watcher of the validate screen's code item; only afterTextChanged acts, updating the item
 * and the verify button on every edit.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * Code field: the "验证" button turns active once a code is typed; typing clears the old error.
 */
class ValidateBackgroundTextWatcher implements TextWatcher {
	final ValidateActivity activity;

	ValidateBackgroundTextWatcher(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE on empty text also frees the delete view's layout space.
		activity.codeItem.getDelView().setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		activity.codeItem.getFailText().setText("");
		// Only the background changes; the enabled state is left alone, so an empty field does not
		// disable the button.
		activity.codeButton.setBackgroundResource(s.length() == 0 ? R.drawable.validate_default_bg
				: R.drawable.login_selector);
	}
}
