/*
 * When the voice check request fails, dismisses the loading indicator and hides the record button,
 * the same result as a negative server answer.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FaqAskVoiceErrorListener implements Response.ErrorListener {
	
	final FaqAskActivity activity;
	
	FaqAskVoiceErrorListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissLoading();
		activity.hideRecordButton();
	}
}
