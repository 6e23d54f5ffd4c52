/*
 * Parses a login or verify-code JSON response into a VerifyInfo with code, message, uid and verify
 * code.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;

import org.json.JSONObject;

class LoginResultParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    LoginResultParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public VerifyCodeManager.VerifyInfo parse(Context context, RequestConfig request, Object argument) {
        VerifyCodeManager.VerifyInfo vInfo = new VerifyCodeManager.VerifyInfo();
        try {
            String response = (String) argument;
            JSONObject json = new JSONObject(response);
            // Each value is trimmed. A missing code or verifycode defaults to "0", while a missing
            // msg or uid defaults to an empty string.
            vInfo.code = json.optString("code", "0").trim();
            vInfo.message = json.optString("msg", "").trim();
            vInfo.uid = json.optString("uid", "").trim();
            vInfo.verifyCode = json.optString("verifycode", "0").trim();
        } catch (Exception e) {
            // If the argument is not a string or not valid JSON, the fields keep the defaults of a
            // new VerifyInfo.
            e.printStackTrace();
        }
        return vInfo;
    }
}
