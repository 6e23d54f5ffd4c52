/*
 * On a network failure of the registration request, dismisses the loading dialog that register
 * showed, using the context given here. It then reports a fixed failure message to the callback if
 * one was passed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginCallback;

class RegisterErrorListener implements Response.ErrorListener {
	final LoginController owner;
	final Context context;
	final LoginCallback callback;

	RegisterErrorListener(LoginController loginController, Context context,
			LoginCallback callback) {
		owner = loginController;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		DialogUtil.dismissLoading(context);
		if (null != callback) {
			callback.onFailure("注册失败");
		}
	}
}
