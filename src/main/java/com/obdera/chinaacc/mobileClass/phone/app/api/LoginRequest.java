/*
 * Extends the base login request so the parsed result also carries mobilePhone and email. Both are
 * read from the same response body, and LoginResponseListener later copies them into LoginInfo.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;


import org.json.JSONObject;

class LoginRequest extends com.obdera.chinaacc.mobileClass.phone.app.request.LoginRequest {

	final LoginController owner;

	LoginRequest(LoginController loginController, Context context,
			String account, String password, Response.ErrorListener errorListener,
			Response.Listener listener) {
		super(context, account, password, errorListener, listener);
		owner = loginController;
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		// The base class parses first, and its result map is the one extended here.
		Response<ContentValues> parsed = super.parseNetworkResponse(response);
		ContentValues content = parsed.result;
		try {
			// With a null result, or a body that is not valid JSON, the base response is returned
			// unchanged without the two keys. A missing field becomes an empty string.
			if (content != null) {
				String jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				JSONObject json = new JSONObject(jsonString);
				content.put("mobilePhone",
						json.optString("mobilePhone", ""));
				content.put("email",
						json.optString("email", ""));
				// A new success response wraps the same map, with cache headers taken from this
				// response.
				return Response.success(content, HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parsed;
	}
}
