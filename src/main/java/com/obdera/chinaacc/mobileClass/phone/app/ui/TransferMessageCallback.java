package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 9527 (sent when nobody is logged in) opens the login screen.
 */
class TransferMessageCallback implements Handler.Callback {
	final TransferActivity activity;

	TransferMessageCallback(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 9527) {
			activity.goToLogin();
			return true;
		}
		return false;
	}
}
