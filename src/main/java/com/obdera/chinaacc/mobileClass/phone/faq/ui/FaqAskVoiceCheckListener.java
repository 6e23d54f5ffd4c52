/*
 * Handles the server's answer on whether voice questions are allowed. The record button is shown
 * only when code is "1" and resultValue.isVoice is "1".
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class FaqAskVoiceCheckListener implements Response.Listener<JSONObject> {
	
	final FaqAskActivity activity;
	
	FaqAskVoiceCheckListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject json) {
		activity.dismissLoading();
		try {
			// Any other code leaves the button as it is. A missing field makes JSONObject throw;
			// the exception is caught and printed, and the button is again left unchanged.
			if ("1".equals(json.getString("code"))) {
				String isVoice = json.getJSONObject("resultValue").getString("isVoice");
				if (isVoice != null && !"".equals(isVoice)) {
					if ("1".equals(isVoice)) {
						activity.recordVisible = true;
						activity.recordButton.setVisibility(View.VISIBLE);
					} else {
						activity.hideRecordButton();
					}
				} else {
					activity.hideRecordButton();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
