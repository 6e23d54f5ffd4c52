/*
 * Network request for RequestApi.RequestType sources. The reply body is decoded to a string and
 * passed with the config to the source's data loader, and the loader's result becomes the Volley
 * response. For the two password types the query string moves into a POST body: getMethod switches
 * to POST, getUrl drops the query, and getParams rebuilds the parameters from the full URL.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.api.DataLoaderFactory;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;

import java.util.HashMap;
import java.util.Map;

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

    /** Reset_Password and Update_Password carry passwords: their parameters go in a POST body, not the URL. */
    private boolean carriesPassword()
    {
        return source == RequestApi.RequestType.Reset_Password || source == RequestApi.RequestType.Update_Password;
    }

    @Override
    public int getMethod()
    {
        return carriesPassword() ? Method.POST : super.getMethod();
    }

    @Override
    public String getUrl()
    {
        // Splitting on "\\?" keeps only the part before the first '?', so host/p?a=1&b=2 becomes
        // host/p, and a URL with no '?' comes back whole.
        return carriesPassword() ? super.getUrl().split("\\?")[0] : super.getUrl();
    }

    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        // super.getUrl still returns the full constructor URL, so the query can be read here even
        // though getUrl strips it. A repeated name keeps only its first value, because
        // getQueryParameter returns the first.
        Uri uri = Uri.parse(super.getUrl());
        for (String name : uri.getQueryParameterNames())
        {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response)
    {
        Object result;
        try
        {
            result = DataLoaderFactory.getInstance().getLoader(source).load(context, config, parseBody(response));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A loader failure becomes a VolleyError with no cause, so the store's error listener
            // cannot see what went wrong.
            return Response.error(new VolleyError());
        }
        // The cache entry is parsed from the response headers so that Volley can cache the parsed
        // result.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
