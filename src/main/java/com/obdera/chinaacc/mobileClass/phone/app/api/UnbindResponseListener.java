/*
 * Maps the unbind reply to the controller's resultCallback. Code "0", compared case-insensitively,
 * calls onSuccess("0"); any other code calls onFailure(""). Both content and its code must be
 * non-null.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.ContentValues;

import com.android.volley.Response;

class UnbindResponseListener implements Response.Listener<ContentValues> {
	 final DeviceUnbindClickListener owner;
	UnbindResponseListener(DeviceUnbindClickListener deviceUnbindClickListener) {
		owner = deviceUnbindClickListener;
	}
	@Override
	public void onResponse(ContentValues content) {
		String code = content.getAsString("code");
		if (code.equalsIgnoreCase("0")) {
			owner.owner.resultCallback.onSuccess("0");
		} else {
			owner.owner.resultCallback.onFailure("");
		}
	}
}
