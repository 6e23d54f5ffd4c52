/*
 * Passes the validation reply string unchanged to the callback's onSuccess and leaves its meaning
 * to the caller. With a null callback, the reply is dropped.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginCallback;

final class ValidateCodeResponseListener implements Response.Listener<String> {
    final LoginCallback callback;
    
    ValidateCodeResponseListener(LoginCallback loginCallback) {
        callback = loginCallback;
    }

    @Override
    public void onResponse(String code) {
        if (null != callback) {
            callback.onSuccess(code);
        }
    }
}
