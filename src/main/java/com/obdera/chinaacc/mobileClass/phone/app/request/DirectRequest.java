/*
 * Request for sources that are not RequestApi.RequestType, where no network body is read.
 * parseResponse runs the source's data loader directly with the stored config and a null body. If
 * the loader throws, the exception is kept and sent to the error listener as a VolleyError at
 * delivery, in place of the result.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.app.api.DataLoaderFactory;

class DirectRequest extends ListenerRequest{

    final RequestFactory factory;

    final RequestSource source;

    final Context context;

    final RequestConfig config;

    final Response.ErrorListener errorListener;

    /** What the loader threw, reported to the error listener instead of the result. */
    private Exception error;

    /**
     * The request base gets the first context and the loader gets loaderContext, and
     * RequestFactory passes the same context for both.
     */
    DirectRequest(RequestFactory factory, Context context,
                  Response.Listener listener, Response.ErrorListener errorListener, RequestSource source,
                  Context loaderContext, RequestConfig config)
    {
        super(context, listener);
        this.factory = factory;
        this.errorListener = errorListener;
        this.source = source;
        this.context = loaderContext;
        this.config = config;
    }

    @Override
    public Result parseResponse(Object body)
    {
        Object result = null;
        try
        {
            result = DataLoaderFactory.getInstance().getLoader(source).load(context, config, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            error = e;
        }
        // The result stays null when the loader threw, and deliverResponse decides what to do by
        // checking the stored error.
        return Result.success(result);
    }

    @Override
    public void deliverResponse(Object response)
    {
        // With no error listener set, a failure falls through, and the success listener receives
        // the null result.
        if (error != null && errorListener != null)
        {
            errorListener.onErrorResponse(new VolleyError(error));
        }
        else
        {
            super.deliverResponse(response);
        }
    }
}
