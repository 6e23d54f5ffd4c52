/*
 * GET request whose Boolean result is whatever ParserExam.parseQuestionResult returns for the
 * decoded body. Any exception during decoding or parsing is caught and leaves the result false,
 * which is still delivered as a success with cache headers from the response.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.ParserExam;

/**
 * 试卷题目下载请求
 * 
 */
public class PaperQuestionRequest extends Request<Boolean> {

	private Response.Listener<Boolean> successListener;
	private Context context;

	public PaperQuestionRequest(Context context,String url,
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
				// Unlike the other question requests, an empty body is also passed to the parser.
				isInsertSuccess = ParserExam.getParser(context).parseQuestionResult(json);
		} catch (Exception e) {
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
