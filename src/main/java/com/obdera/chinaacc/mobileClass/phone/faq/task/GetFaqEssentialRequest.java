/*
 * Volley GET request for the essential questions of one question ID. It parses the body into a
 * FaqQuestion list the same way as the full-list request and caches a non-null result under a key
 * derived from the ID. It then delivers the list, or null, to the success listener.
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
 * faq精华问题请求
 * 
 */
public class GetFaqEssentialRequest extends Request<List<FaqQuestion>> {
	
	private Response.Listener<List<FaqQuestion>> successListener;

	private Context context;
	
	/**
	 * Forms the cache key: for questionID "123" the list is saved under "123essential", and a null
	 * ID gives "nullessential".
	 */
	private String questionID;
	

	public GetFaqEssentialRequest(Context context, String url,String questionID,Response.Listener<List<FaqQuestion>> successListener,
			Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		this.context = context;
		this.questionID = questionID;
		this.successListener = successListener;
	}

	@Override
	protected Response<List<FaqQuestion>> parseNetworkResponse(
			NetworkResponse response) {
		// Any exception in decoding, parsing or caching is printed and swallowed. If only the
		// caching step fails, the parsed list is still delivered.
		List<FaqQuestion> d = null;
		if (response != null) {
			try {
				String data = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				d = Parser.getParser(context).getQuestions(data);
				if(d!=null){
					CacheUtil.saveCache(d, questionID+"essential");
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
