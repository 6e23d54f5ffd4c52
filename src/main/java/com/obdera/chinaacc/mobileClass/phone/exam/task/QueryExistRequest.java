/*
 * Performs a Volley GET that reports true when PaperDataParser.parseFavoriteQuestions returns at
 * least one entry from the reply, and passes that boolean to an optional listener.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.PaperDataParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class QueryExistRequest extends Request<Boolean>
{
	
	private Response.Listener<Boolean> listener = null;
	private Context context;
	public QueryExistRequest(Context context, String url, 
			Response.Listener<Boolean> listener,
			Response.ErrorListener errorListener)
	{
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}
	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response)
	{
		// Stays false for an empty body, a null or empty favourite list, or a charset Java cannot
		// decode; Volley calls this off the main thread.
		boolean success = false;
		try
		{
			String data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			if(!TextUtils.isEmpty(data))
			{
				List<String> favoriteList  = 
						PaperDataParser.getInstance(context).parseFavoriteQuestions(data);
				if(favoriteList != null && !favoriteList.isEmpty())
				{
					success = true;
				}
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Wrapped as a success even when false, so an empty result goes to the listener, not the
		// error listener.
		return Response.success(success,
				HttpHeaderParser.parseCacheHeaders(response));
	}
	@Override
	protected void deliverResponse(Boolean response)
	{
		deliverResult(response);
	}
	protected void deliverResult(Boolean success)
	{
		// A null listener simply drops the result.
		if (listener != null)
		{
			listener.onResponse(success);
		}
	}

}
