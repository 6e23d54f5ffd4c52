/*
 * Creates the request that a RequestStore loads with. A RequestApi.RequestType source gets a
 * network ParsedRequest built from a URL, and any other source gets a DirectRequest that runs its
 * loader without a network call. One lazily created instance is shared through getInstance.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;

public abstract class RequestFactory
{
    private static RequestFactory instance = null;
    
    /**
     * The package-private constructor limits subclasses to this package.
     */
    RequestFactory() {}

    public static synchronized RequestFactory getInstance()
    {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (instance == null)
        {
            instance = new DefaultRequestFactory();
        }
        
        return instance;
    }

    public <T> LoadRequest<T> createRequest(Context context, RequestSource source, 
            Response.Listener<T> listener, Response.ErrorListener errorListener, RequestConfig config)
    {
        if(((source instanceof RequestApi.RequestType)))
        {
            // The cast to LoadRequest<T> is unchecked, so T must match the type the source's
            // loader returns for the listener to receive what it expects.
            return (LoadRequest<T>) createParsedRequest(context, source, errorListener, listener, config);
        }
        
        return (LoadRequest<T>) createDirectRequest(context, source, listener, errorListener, config);
    }

    public <T> PriorityRequest<T> createDirectRequest(Context context, 
            RequestSource source, Response.Listener<T> listener, Response.ErrorListener errorListener,
            RequestConfig config)
    {
        return new DirectRequest(this, context, listener, errorListener, source, context, config);
    }

    public <T> Request<T> createParsedRequest(Context context, RequestSource source, 
            Response.ErrorListener errorListener, Response.Listener<T> listener, RequestConfig config)
    {
        RequestApi.RequestType type = (RequestApi.RequestType) source;
        RequestApi factory = new RequestApi(context);
        // The URL comes from RequestApi for this type only, and the config goes to the loader
        // rather than into the URL.
        String url = factory.buildRequestUrl(type);

        return new ParsedRequest(this, context, url, errorListener,
                listener, source, context, config);
    }

}
