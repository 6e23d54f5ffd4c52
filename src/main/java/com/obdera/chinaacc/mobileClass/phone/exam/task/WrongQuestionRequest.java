/*
 * GET request that decodes the body with the response charset and passes it to ParserExam's
 * error-question parser, reporting true only when the parser returns a non-empty list. Empty
 * bodies and unsupported charsets give false, which is still delivered through the success
 * listener rather than the error listener.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.ParserExam;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 错题下载请求
 * 
 */
public class WrongQuestionRequest extends Request<Boolean> {

	private Response.Listener<Boolean> successListener;
	private Context context;
	

	/**
	 * WrongQuestionRequest
	 * @param url 请求URL
	 * @param listener Response回调
	 * @param errorListener ErrorResponse回调
	 */
	public WrongQuestionRequest(Context context,String url,
			Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.successListener = listener;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		boolean isInsertSuccess = false;
		String json;
		try {
			json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			if(!TextUtils.isEmpty(json)){
				List<String> list = ParserExam.getParser(context).parseErrorQuestionResult(json);
				// A null list and an empty list are treated alike and leave the result false.
				if(list!=null && !list.isEmpty()){
					isInsertSuccess = true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Response.success(isInsertSuccess,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Boolean response) {
		// A null listener simply drops the result.
		if(successListener!=null)
			successListener.onResponse(response);
	}
}
