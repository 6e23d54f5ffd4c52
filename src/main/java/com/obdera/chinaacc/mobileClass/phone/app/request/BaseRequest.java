/*
 * Volley request base that also counts as a LoadRequest, so AbstractDataStore sends it to the
 * application's Volley queue. Subclasses supply the parsing, while this class hands parsed results
 * to an optional listener. It also offers a helper that turns a raw response body into a string.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public abstract class BaseRequest<T> extends Request<T> implements LoadRequest<T>{

    protected Response.Listener<T> listener;
    public BaseRequest(Context context, String url,
                       Response.ErrorListener errorListener, Response.Listener<T> listener)
    {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    public BaseRequest(int method, Context context, String url,
                       Response.ErrorListener errorListener, Response.Listener<T> listener)
    {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response)
    {
        // A null listener is allowed, and the parsed response is then dropped.
        if (listener != null)
        {
            listener.onResponse(response);
        }
    }

    /**
     * Decodes the raw bytes with the charset named in the response headers, or Volley's default
     * when none is named. If that fails, the exception is printed and an empty string is returned.
     */
    public String parseBody(NetworkResponse response)
    {
        String s = "";
        try
        {
            s = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }
}
