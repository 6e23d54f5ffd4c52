/*
 * On a network failure of the login request, dismisses the loading dialog opened by login and
 * reports a fixed failure message to loginCallback, if one was given.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

	final LoginController owner;

	LoginErrorListener(LoginController loginController) {
		owner = loginController;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		DialogUtil.dismissLoading(LoginController.context);
		if (null != owner.loginCallback) {
			owner.loginCallback.onFailure("登录失败");
		}
	}
}
