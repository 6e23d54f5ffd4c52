package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Student code field: the delete view follows the text, and typing clears the old error.
 */
class ValidateNameTextWatcher implements TextWatcher {
	final ValidateActivity activity;

	ValidateNameTextWatcher(ValidateActivity activity) {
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
		activity.nameItem.getDelView().setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		activity.nameItem.getFailText().setText("");
	}
}
