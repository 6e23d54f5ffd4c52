/*
 * Volley GET request for an FAQ list whose parsing and delivery match FaqEssentialListRequest. The
 * only difference is that the parsed list is written to ObjectCache with a null key instead of a
 * prefixed one.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;

import java.util.List;

/**
 * 答疑模块列表的网络请求类，解析结果后写入缓存
 * 
 */
public class FaqListRequest extends Request {

	private Context context;
	private Response.Listener<List<FaqItem>> listener;

	/**
	 * The context is kept for CourseDataParser.getInstance, which is called in
	 * parseNetworkResponse on Volley's network thread rather than the delivery thread.
	 */
	public FaqListRequest(Context context, String url, Response.Listener<List<FaqItem>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Decodes the body with the charset from the response headers and caches a non-null list under
	 * a null key. Any exception is printed and returned as a parse error.
	 */
	@Override
	protected Response<List<FaqItem>> parseNetworkResponse(NetworkResponse response) {
		// A null response skips parsing and yields a success with a null list.
		List<FaqItem> list = null;
		if (response != null) {
			try {
				String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				list = CourseDataParser.getInstance(context).parseFaqList(str);
                if(list!=null)
                    ObjectCache.writeCache(list,null);
			} catch (Exception e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			}
		}
		return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	@Override
	protected void deliverResponse(Object response) {
		// The object here is the list built by parseNetworkResponse, so the cast holds.
		deliverFaqList((List<FaqItem>)response);
	}

	/**
	 * Deliver this response to the listener
	 */
	@SuppressWarnings("unchecked")
	protected void deliverFaqList(List<FaqItem> list) {
		// Without a listener the result is dropped after caching.
		if (listener != null) {
			listener.onResponse(list);
		}
	}
}
