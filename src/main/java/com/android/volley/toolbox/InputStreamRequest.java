/*
 * Wraps the whole response body, which Volley already holds in memory, in a ByteArrayInputStream
 * and hands it to the listener on delivery. Cache headers come from HttpHeaderParser, and the
 * three-argument constructor issues a GET.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Hands the response body to the listener as a stream, for the XML parsers.
 */
public class InputStreamRequest extends Request<InputStream> {

	private final Response.Listener<InputStream> listener;

	public InputStreamRequest(int method, String url,
			Response.Listener<InputStream> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	public InputStreamRequest(String url, Response.Listener<InputStream> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
		return Response.success((InputStream) new ByteArrayInputStream(response.data),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(InputStream response) {
		// A null listener is allowed; the stream is then dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
