/*
 * A Volley GET request that passes the raw response body to a listener as an in-memory
 * InputStream. parseNetworkResponse wraps the body bytes and attaches cache headers.
 * deliverResponse then hands the stream to the success listener, while errors go to the listener
 * given to the superclass.
 */
package com.obdera.chinaacc.mobileClass.phone.player.task;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 用于获取InputStream的简单请求
 * 
 */
public class GetInputStreamRequest extends Request<InputStream> {

	private Response.Listener<InputStream> successListener;

	public GetInputStreamRequest(String url,
			Response.Listener<InputStream> successListener, Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		this.successListener = successListener;
	}

	protected Response<InputStream> parseNetworkResponse(
			NetworkResponse response) {
		InputStream inputStream = null;
		if (response != null) {
			inputStream = new ByteArrayInputStream(response.data);
		}
		return Response.success(inputStream,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(InputStream response) {
		// A null success listener is allowed; the stream is then dropped without notice.
		if (null != successListener) {
			successListener.onResponse(response);
		}
	}

}
