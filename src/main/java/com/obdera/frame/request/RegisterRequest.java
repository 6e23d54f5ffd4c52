/*
 * Builds a signed registration call on FrameRequest under the REGISTER_API settings key. The
 * constructor keeps the form values, and buildParams sends them with the domain setting, the
 * device id and the app key. The reply's fields reach the listener as ContentValues unchanged.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;
import com.obdera.frame.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a student code with password, name and mobile: code "0" registered, "-1" bad code or
 * password, "-2" code taken.
 */
public class RegisterRequest extends FrameRequest<ContentValues> {

	private final Context context;
	private final String userName;
	private final String password;
	private final String fullName;
	private final String mobile;

	public RegisterRequest(Context context, String userName, String password, String fullName,
			String mobile, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		super("REGISTER_API", errorListener, listener);
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.fullName = fullName;
		this.mobile = mobile;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("passwd", password);
		params.put("fullname", fullName);
		params.put("mobile", mobile);
		params.put("domain", properties.getProperty("domain"));
		params.put("mid", PhoneUtil.getDeviceId(context));
		params.put("appkey", PhoneUtil.getAppKey(context));
		return params;
	}

	@Override
	protected String signedValue() {
		// The user name and password are joined with no separator before the time and personal
		// key, so "s01" and "pw" sign as "s01pw..."; name, mobile, domain and device id are sent
		// but not signed.
		return userName + password;
	}

	@Override
	protected ContentValues toResult(ContentValues reply) {
		return reply;
	}
}
