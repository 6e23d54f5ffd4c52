/*
 * GET request that decodes the body with the charset from the response headers and passes it to
 * ParserExam's favorite-question parser. It reports true only when that parser returns a non-empty
 * list; an empty body or an unsupported charset gives false, which is still delivered as a
 * success, so the error listener isn't called in these cases.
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
 * 收藏题目请求
 * 
 */
public class FavoriteQuestionRequest extends Request<Boolean> {

	private Response.Listener<Boolean> successListener;
	private Context context;

	public FavoriteQuestionRequest(Context context, String url,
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
			if (!TextUtils.isEmpty(json)) {
				List<String> list = ParserExam.getParser(context)
						.parseFavoriteQuestionResult(json);
				if (list != null && !list.isEmpty()) {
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
		if (successListener != null)
			successListener.onResponse(response);
	}
}
