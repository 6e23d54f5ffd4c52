package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.api.DataLoaderFactory;

class DirectRequest extends ListenerRequest{

    final RequestFactory factory;

    final RequestSource source;

    final Context context;

    final RequestConfig config;

    DirectRequest(RequestFactory factory, Context context,
                  Response.Listener listener, RequestSource source, Context loaderContext,
                  RequestConfig config)
    {
        super(context, listener);
        this.factory = factory;
        this.source = source;
        this.context = loaderContext;
        this.config = config;
    }

    @Override
    public Result parseResponse(Object body)
    {
        // The loader gets no response body and works from context and config alone.
        Object result = null;
        try
        {
            result = DataLoaderFactory.getInstance().getLoader(source).load(context, config, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A loader failure is printed and still delivered as a success with a null result.
        return Result.success(result);
    }
}
