/*
 * Dialog callback for the ask screen. Confirm finishes the screen with a result, and cancel hands
 * control back to the caller.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;

class FaqAskRecordCallbackListener implements DialogUtil.DialogListener {
	
	final FaqAskActivity activity;
	
	FaqAskRecordCallbackListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finishWithResult();
	}

	@Override
	public void onCancel() {
		activity.returnToCaller();
	}
}
