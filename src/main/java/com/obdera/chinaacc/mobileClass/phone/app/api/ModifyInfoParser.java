/*
 * Parses the JSON reply to a profile change into a VerifyInfo, filling in a fixed failure message
 * when the server sends none.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;

import org.json.JSONObject;

class ModifyInfoParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    ModifyInfoParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }
    
    public VerifyCodeManager.VerifyInfo parse(Context context, RequestConfig request, Object argument) {
    	String result = (String) argument;
    	VerifyCodeManager.VerifyInfo modifyInfo = new VerifyCodeManager.VerifyInfo();
		try {
			JSONObject json = new JSONObject(result);
			// A missing code becomes an empty string here, not the "0" that the login parser uses.
			modifyInfo.code = json.optString("code", "");
			String message = json.optString("msg", "");
			// An empty msg, or the literal text "null", is replaced by a fixed failure message, so
			// callers always have text to show after a successful parse.
			modifyInfo.message = (TextUtils.isEmpty(message) || "null".equals(message)) ? "修改失败": message;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modifyInfo;
    }
}
