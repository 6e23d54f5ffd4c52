package com.obdera.frame.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.api.RequestType;
import com.obdera.frame.common.RequestConfig;
import com.obdera.frame.config.RequestHelper;

/**
 * One request of a RequestType: builds the Volley request (URL and form params from
 * RequestHelper), queues it, keeps the result and tells the callback how it ended.
 */
public class RequestTask<T> implements Response.Listener<T>, Response.ErrorListener {

	protected final RequestConfig config;
	protected final Context context;
	private TaskCallback callback;
	private T result;
	private Request<T> request;

	public RequestTask(RequestConfig config) {
		this.config = config;
		this.context = BaseApplication.appContext;
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public T getResult() {
		return result;
	}

	/**
	 * Queues the request; the callback hears of the result on the main thread.
	 */
	public void start() {
		request = createRequest();
		BaseApplication.getInstance().addToRequestQueue(request, String.valueOf(config));
	}

	protected CommonRequest<T> createRequest() {
		RequestHelper helper = new RequestHelper(context);
		BaseRequest<T> baseRequest = new BaseRequest<T>(Request.Method.POST, context,
				helper.getUrl(config), this, this);
		baseRequest.setParams(helper.getParamMap((RequestType) config));
		return baseRequest;
	}

	@Override
	public void onResponse(T response) {
		result = response;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (callback != null) {
			callback.onFailure(error);
		}
	}
}
