/*
 * Signed FrameRequest under the UNBIND_DEVICE settings key that names the user, the bound device
 * to release and this device. The reply's fields reach the listener as ContentValues unchanged.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;
import com.obdera.frame.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Releases one of the user's bound devices (mid), so this device can log in: {code:"0"} on success.
 */
public class UnbindDeviceRequest extends FrameRequest<ContentValues> {

	private final Context context;
	private final String uid;
	private final String mid;

	public UnbindDeviceRequest(Context context, String uid, String mid,
			Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		super("UNBIND_DEVICE", errorListener, listener);
		this.context = context;
		this.uid = uid;
		this.mid = mid;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("mid", mid);
		// mid is the bound device being released and newmid is this device's id; only uid and mid,
		// joined with no separator, go into the pkey.
		params.put("newmid", PhoneUtil.getDeviceId(context));
		params.put("appkey", PhoneUtil.getAppKey(context));
		return params;
	}

	@Override
	protected String signedValue() {
		return uid + mid;
	}

	@Override
	protected ContentValues toResult(ContentValues reply) {
		return reply;
	}
}
