/*
 * GET request that hands a non-empty decoded body to ParserExam's point-question parser and
 * reports true. The flag depends only on the body being non-empty, not on what the parser returns;
 * an empty body or an unsupported charset gives false.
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

/**
 * 测试点题目请求
 * 
 */
public class PointQuestionRequest extends Request<Boolean> {

	private Response.Listener<Boolean> successListener;
	private Context context;


	public PointQuestionRequest(Context context,String url,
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
				// Set before parsing, so any non-empty body yields true.
				isInsertSuccess = true;
				ParserExam.getParser(context).parsePointQuestionResult(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Response.success(isInsertSuccess,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Boolean response) {
		if(successListener!=null)
			successListener.onResponse(response);
	}
}
