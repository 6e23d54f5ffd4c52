/*
 * A StringRequest that sends POST unless another method is given. Its getParams returns one map
 * owned by the request, so callers add form fields to that map after building the request and
 * before it is sent.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST StringRequest whose form params are filled after construction through getParams().
 */
public class StringRequestWithBody extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public StringRequestWithBody(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
	}

	public StringRequestWithBody(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
