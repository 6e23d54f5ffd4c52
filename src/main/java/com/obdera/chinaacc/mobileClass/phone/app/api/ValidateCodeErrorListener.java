/*
 * Reports a fixed failure message to the callback when the student-code validation request fails.
 * With a null callback, the error is ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginCallback;

final class ValidateCodeErrorListener implements Response.ErrorListener {
    final LoginCallback callback;
    
    ValidateCodeErrorListener(LoginCallback loginCallback) {
        callback = loginCallback;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        if (null != callback) {
            callback.onFailure("验证学员代码失败");
        }
    }
}
