/*
 * Sends the app key and version name to the GET_OFFLINE_TIME path through FrameRequest, which adds
 * the time, pkey, platformsource and random params and turns the JSON reply into ContentValues;
 * the listener gets those values unchanged.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;
import com.obdera.frame.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks how many minutes the app may be used offline: {code:"1", result:minutes}.
 */
public class OfflineTimeRequest extends FrameRequest<ContentValues> {

	private final Context context;

	public OfflineTimeRequest(Context context, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		super("GET_OFFLINE_TIME", errorListener, listener);
		this.context = context;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", PhoneUtil.getAppKey(context));
		params.put("version", PhoneUtil.getVersionName(context));
		return params;
	}

	@Override
	protected String signedValue() {
		// The pkey signs only the app key followed by the time and personal key, so the version
		// sent is not part of the signature.
		return PhoneUtil.getAppKey(context);
	}

	@Override
	protected ContentValues toResult(ContentValues reply) {
		return reply;
	}
}
