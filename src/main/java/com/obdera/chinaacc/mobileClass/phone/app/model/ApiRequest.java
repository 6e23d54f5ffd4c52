/*
 * A Volley Request base that hands each parsed response to the stored success listener. It also
 * offers a helper that turns a response body into text for the subclass's parseNetworkResponse.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public abstract class ApiRequest<T> extends Request<T> implements DataModel<T> {
    protected Response.Listener mListener;

    /**
     * Defaults to GET. The error listener goes to Volley, and the success listener is kept here
     * for deliverResponse.
     */
    public ApiRequest(Context context, String url, Response.ErrorListener listener, Response.Listener mListener) {
        super(Method.GET, url, listener);
        this.mListener = mListener;
    }

    public ApiRequest(int method, Context context, String url, Response.ErrorListener listener, Response.Listener mListener) {
        super(method, url, listener);
        this.mListener = mListener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public String jsonString(NetworkResponse response) {
        String jsonString = "";
        try {
            // Decodes the body with the charset named in the Content-Type header; Volley falls
            // back to ISO-8859-1 when the header names none. On any failure the stack trace is
            // printed and an empty string is returned.
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

}
