/*
 * Volley GET request that fetches the full FAQ question list, turns the body into FaqQuestion
 * objects through Parser, caches a non-null list with CacheUtil under a null key, and hands the
 * list to the success listener. Parsing runs on Volley's worker thread and delivery on the main
 * thread.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.Parser;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.util.CacheUtil;

import java.util.List;

/**
 * faq全部问题请求
 * 
 */
public class GetFaqAllRequest extends Request<List<FaqQuestion>> {
	
	/**
	 * May be null; deliverResponse then drops the result without notifying anyone.
	 */
	private Response.Listener<List<FaqQuestion>> successListener;

	private Context context;

	public GetFaqAllRequest(Context context, String url,Response.Listener<List<FaqQuestion>> successListener,
			Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		this.context = context;
		this.successListener = successListener;
	}

	@Override
	protected Response<List<FaqQuestion>> parseNetworkResponse(
			NetworkResponse response) {
		// Stays null if decoding or parsing throws, and the listener still receives that null
		// through Response.success.
		List<FaqQuestion> d = null;
		if (response != null) {
			try {
				String data = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				d = Parser.getParser(context).getQuestions(data);
				if(d!=null){
					CacheUtil.saveCache(d, null);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return Response.success(d, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(List<FaqQuestion> response) {
		if (successListener != null) {
			successListener.onResponse(response);
		}
	}

	
	
}
