package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.api.DataLoaderFactory;

class ParsedRequest extends BaseRequest
{

    final RequestFactory factory;

    final RequestSource source;

    final Context context;

    final RequestConfig config;

    ParsedRequest(RequestFactory factory, Context context, String url,
                  Response.ErrorListener errorListener, Response.Listener listener, RequestSource source,
                  Context loaderContext, RequestConfig config)
    {
        super(context, url, errorListener, listener);
        this.factory = factory;
        this.source = source;
        this.context = loaderContext;
        this.config = config;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response)
    {
        Object result;
        try
        {
            // The decoded body goes to the loader for this source, on Volley's network thread
            // before delivery.
            result = DataLoaderFactory.getInstance().getLoader(source).load(context, config, parseBody(response));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any loader failure becomes a bare VolleyError, so the error listener sees no cause.
            return Response.error(new VolleyError());
        }
        // The cache entry follows the server's response headers.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
