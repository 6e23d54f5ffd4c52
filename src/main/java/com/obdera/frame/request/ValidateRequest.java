/*
 * Signed FrameRequest under the VALIDATE_USER settings key that sends the user name and the domain
 * setting and signs only the user name.
 */
package com.obdera.frame.request;

import android.content.ContentValues;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether a student code exists; the listener gets the reply's code.
 */
public class ValidateRequest extends FrameRequest<String> {

	private final String userName;

	public ValidateRequest(String userName, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		super("VALIDATE_USER", errorListener, listener);
		this.userName = userName;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("domain", properties.getProperty("domain"));
		return params;
	}

	@Override
	protected String signedValue() {
		return userName;
	}

	@Override
	protected String toResult(ContentValues reply) {
		// Only the code field is passed on and the other fields are dropped; getAsString gives
		// null when the reply has no code key.
		return reply.getAsString("code");
	}
}
