/*
 * Keeps a form parameter map, which Volley reads through getParams when it builds the body. On
 * Volley's worker thread, the reply bytes become text in the charset from the headers before they
 * go to the parser. A success carries the cache headers of the response. Any exception from
 * parsing becomes a ParseError for the error listener.
 */
package com.obdera.frame.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.parser.ParserFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A form request of the framework: sends the given params and parses the reply with the
 * "NO_TYPE" parser (the reply text, refused when empty).
 */
public class BaseRequest<T> extends CommonRequest<T> {

	protected final Context context;
	private Map<String, String> params = new HashMap<String, String>();

	public BaseRequest(int method, Context context, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.context = context;
	}

	public void setParams(Map<String, String> params) {
		// A null map is replaced with an empty one, so getParams never returns null.
		this.params = params == null ? new HashMap<String, String>() : params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			T result = (T) ParserFactory.getInstance().getParser("NO_TYPE")
					.parse(context, null, getResponseString(response));
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
}
