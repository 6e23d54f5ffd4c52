package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Reads the response body as a stream; the subclass parses it in deliverResponse and hands the
 * parsed object of type T to successListener.
 */
public abstract class InputStreamRequestWithObject<T> extends Request<InputStream> {

	protected Response.Listener<T> successListener;

	public InputStreamRequestWithObject(int method, String url,
			Response.Listener<T> successListener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.successListener = successListener;
	}

	@Override
	protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
		return Response.success((InputStream) new ByteArrayInputStream(response.data),
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
