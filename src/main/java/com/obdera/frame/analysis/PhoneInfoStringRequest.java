/*
 * Volley request behind PhoneInfoRequest. The response body runs through the parser registered as
 * "NO_TYPE", and the POST form fields come from the RequestHelper for the task's request type.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.frame.net.BaseRequest;
import com.obdera.frame.parser.ParserFactory;

import java.util.Map;

class PhoneInfoStringRequest extends BaseRequest<String> {
    final PhoneInfoRequest request;

    PhoneInfoStringRequest(PhoneInfoRequest phoneInfoRequest, int method,
                           Context context, String url, Response.Listener listener,
                           Response.ErrorListener errorListener) {
        super(method, context, url, listener, errorListener);
        this.request = phoneInfoRequest;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            // 处理error
            jsonString = (String) ParserFactory.getInstance()
                    .getParser("NO_TYPE")
                    .parse(request.uploader.context, null,
                            getResponseString(response));
        } catch (Exception e) {
            // Any parse exception becomes a bare VolleyError, so its detail survives only in the
            // printed stack trace.
            e.printStackTrace();
            return Response.error(new VolleyError());
        }
        // The cache entry is derived from the response headers by Volley's HttpHeaderParser.
        return Response.success(jsonString,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map as the form body of the POST, so the fields sent are whatever
        // RequestHelper builds for this request type.
        return request.helper.getParamMap(request.requestType);
    }
}
