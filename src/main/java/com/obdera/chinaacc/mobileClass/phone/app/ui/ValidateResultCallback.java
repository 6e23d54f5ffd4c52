/*
 * Verify-code callback of the validate screen: success hands the result to the validation manager
 * before starting its alarm; failure only toasts the given text.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.api.VerifyCodeManager;

/**
 * The server sent a code: it is kept for the check and the resend countdown starts.
 */
class ValidateResultCallback implements VerifyCodeManager.VerifyCallback<VerifyCodeManager.VerifyInfo> {
	final ValidateActivity activity;

	ValidateResultCallback(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(VerifyCodeManager.VerifyInfo result) {
		activity.validationManager.submitVerifyInfo(result);
		// This alarm feeds the message-20 ticks that ValidateMessageCallback turns into the resend
		// countdown.
		activity.validationManager.scheduleAlarm();
		Toast.makeText(activity.getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(String errorText) {
		Toast.makeText(activity.getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
	}
}
