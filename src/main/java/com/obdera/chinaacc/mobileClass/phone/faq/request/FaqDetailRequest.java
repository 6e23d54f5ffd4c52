/*
 * Volley GET request that turns one FAQ topic response into a FaqDetail. The body is decoded with
 * the charset from the response headers and parsed by CourseDataParser.parseFaqTopic. The result
 * is cached in ObjectCache under the key passed to the constructor and then handed to the
 * listener. Only an UnsupportedEncodingException becomes a ParseError; other exceptions from
 * parsing are not caught here.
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
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqDetail;

import java.io.UnsupportedEncodingException;

/**
 * 答疑模块详细每条提问的网络请求类，解析结果后按key写入缓存
 * 
 */
public class FaqDetailRequest extends Request {

	private Context context;
	private Response.Listener<FaqDetail> listener;
	private String key;


	public FaqDetailRequest(Context context, String url,String key,Response.Listener<FaqDetail> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
		this.key=key;		
	}

	@Override
	protected Response<FaqDetail> parseNetworkResponse(NetworkResponse response) {
		FaqDetail detail = null;
		if (response != null) {
			try {
				String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				detail = CourseDataParser.getInstance(context).parseFaqTopic(str);
                // A null parse result skips the cache write but is still returned as a success, so
                // the listener can receive null.
                if (detail!=null)
                    ObjectCache.writeCache(detail,key);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			}
		}
		return Response.success(detail, HttpHeaderParser.parseCacheHeaders(response));
	}

	
	
	@Override
	protected void deliverResponse(Object response) {
			deliverDetail((FaqDetail) response);			
	}
	
	/**
	 * With no listener the parsed detail is dropped; the cache was already written during parsing.
	 */
	protected void deliverDetail(FaqDetail detail) {
		if (listener != null) {
			listener.onResponse(detail);
		}
	}	
}
