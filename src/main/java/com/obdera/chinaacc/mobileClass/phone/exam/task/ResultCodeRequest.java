/*
 * Performs a Volley GET that parses the reply as JSON and reports true when its code field is
 * positive.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

public class ResultCodeRequest extends Request<Boolean>
{
	
	private Response.Listener<Boolean> listener = null;
	public ResultCodeRequest(Context context, String url, 
			Response.Listener<Boolean> listener,
			Response.ErrorListener errorListener)
	{
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}
	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response)
	{
		boolean success = false;
		try
		{
			String data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			if(!TextUtils.isEmpty(data))
			{
				JSONObject json = new JSONObject(data);
				// optInt yields 0 when code is absent or not numeric, so {"code":1} gives true
				// while {"code":0}, {"code":-1} or no code give false.
				int code = json.optInt("code");
				if(code > 0)
				{
					success = true;
				}
				else
				{
					success = false;
				}
			}
		} catch (Exception e)
		{
			// Any failure, such as a body that is not valid JSON, leaves success false.
			e.printStackTrace();
		}
		// Delivered as success even when false, so the listener always receives the outcome.
		return Response.success(success,
				HttpHeaderParser.parseCacheHeaders(response));
	}
	@Override
	protected void deliverResponse(Boolean success)
	{
		deliverResult(success);
	}
	protected void deliverResult(Boolean success)
	{
		if (listener != null)
		{
			listener.onResponse(success);
		}
		
	}

}
