/*
 * GET request that reads the JSON body itself rather than going through ParserExam, and reports
 * true when its "code" field is above zero. The context argument is not kept.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/**
 * 移除题目请求
 * 
 */
public class RemoveQuestionRequest extends Request<Boolean> {

	private Response.Listener<Boolean> successListener;

	public RemoveQuestionRequest(Context context, String url,
			Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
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
				JSONObject object = new JSONObject(json);
				// optInt gives 0 when "code" is missing or not a number, so such bodies yield
				// false; malformed JSON throws and is caught, also giving false. E.g. {"code":1}
				// gives true, {"code":0} or {"code":-1} false.
				if(object.optInt("code")>0)
					isInsertSuccess = true;
			}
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
