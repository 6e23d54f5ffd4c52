/*
 * Performs a Volley GET whose body goes to PaperDataParser.parseQuestionList, and reports that
 * call's boolean result to an optional listener.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.PaperDataParser;

public class SaveDataRequest extends Request<Boolean>
{

	private Response.Listener<Boolean> listener = null;
	private Context context;
	public SaveDataRequest(Context context, String url, 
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
		boolean success = false;
		try
		{
			String data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// There is no empty-body check: the parser's own return value becomes the result, and
			// any exception from decoding or parsing gives false.
			success = PaperDataParser.getInstance(
					context).parseQuestionList(data);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Delivered as success even when false, so failures reach the listener rather than the
		// error listener.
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
