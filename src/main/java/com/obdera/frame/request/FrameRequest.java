package com.obdera.frame.request;

import android.content.ContentValues;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.FileUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

/**
 * A GET request of the account service (courseapi + the path under the given settings key),
 * whose JSON reply is handed on as ContentValues (every top-level key as text).
 */
abstract class FrameRequest<T> extends Request<T> {

	protected final Properties properties;
	private final String apiKey;
	private final Response.Listener<T> listener;
	private String url;

	FrameRequest(String apiKey, Response.ErrorListener errorListener,
			Response.Listener<T> listener) {
		super(Method.GET, "", errorListener);
		this.apiKey = apiKey;
		this.listener = listener;
		this.properties = BaseConfig.getInstance().getConfig();
	}

	/** the request params besides time, pkey, platformsource and random */
	protected abstract Map<String, String> buildParams();

	/** what the pkey signs before the time and the personal key */
	protected abstract String signedValue();

	/** the listener's value from the reply */
	protected abstract T toResult(ContentValues reply);

	/**
	 * Built once, so the request sent and its cache key carry the same time and pkey.
	 */
	@Override
	public synchronized String getUrl() {
		if (url != null) {
			return url;
		}
		String time = String.valueOf(System.currentTimeMillis());
		Map<String, String> params = new HashMap<String, String>(buildParams());
		params.put("time", time);
		params.put("pkey", HashUtil.hash(signedValue() + time
				+ properties.getProperty("PERSONAL_KEY")));
		params.put("platformsource", "1");
		params.put("random", String.valueOf(new Random().nextLong()));
		url = FileUtil.buildUrl(properties.getProperty("courseapi")
				+ properties.getProperty(apiKey), params);
		return url;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String text = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			JSONObject json = new JSONObject(text);
			ContentValues values = new ContentValues();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				values.put(key, json.optString(key));
			}
			return Response.success(toResult(values),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
