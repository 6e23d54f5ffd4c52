/*
 * Volley GET request for one FAQ detail. The body is decoded with the charset named in the
 * response headers, parsed by Parser.getTopicQuestion into a FaqDetail, cached with CacheUtil
 * under tempID when non-null, and passed to the success listener on the main thread.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.Parser;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqDetail;
import com.obdera.chinaacc.mobileClass.phone.faq.util.CacheUtil;

import java.io.UnsupportedEncodingException;

/**
 * faq详情
 * 
 */
public class GetFaqDetaiRequest extends Request<FaqDetail> {

	private Response.Listener<FaqDetail> successListener;

	private Context context;
	
	/**
	 * Key under which the parsed detail is cached; it comes from the caller and is not sent with
	 * the request.
	 */
	private String tempID;

	public GetFaqDetaiRequest(Context context, String url,String tempID,
			Response.Listener<FaqDetail> successListener,
			Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		this.context = context;
		this.successListener = successListener;
		this.tempID = tempID;
	}

	@Override
	protected Response<FaqDetail> parseNetworkResponse(
			NetworkResponse response) {
		FaqDetail d = null;
		if (response != null) {
			// Only the charset exception is caught here, so when the charset cannot be decoded d
			// stays null and that null is still delivered to the listener.
			try {
				String data = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));

				d = Parser.getParser(context).getTopicQuestion(data);
				if (d != null) {
					CacheUtil.saveCache(d, tempID);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		return Response.success(d, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(FaqDetail response) {
		if (successListener != null) {
			successListener.onResponse(response);
		}
	}

}
