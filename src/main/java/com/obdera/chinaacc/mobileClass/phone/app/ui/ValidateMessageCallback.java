package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Messages from VerifyCodeManager: 10 carries a code read from the SMS inbox, 20 the seconds the
 * resend alarm has counted (-1 when none runs). While it counts below 60 the send button shows the
 * seconds left and does nothing.
 */
class ValidateMessageCallback implements Handler.Callback {
	static final int MAX_TIME = 60;
	final ValidateActivity activity;

	ValidateMessageCallback(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			activity.codeItem.getEditText().setText((String) msg.obj);
			break;
		case 20:
			long time = (Long) msg.obj;
			if (time >= 0 && time < MAX_TIME) {
				activity.phoneButton.setEnabled(false);
				activity.phoneButton.getTextView().setText((MAX_TIME - time) + "秒后重发");
			} else {
				if (time >= MAX_TIME) {
					activity.validationManager.cancelAlarm();
				}
				activity.phoneButton.setEnabled(true);
				activity.phoneButton.getTextView().setText("获取验证码");
			}
			break;
		default:
			break;
		}
		return true;
	}
}
