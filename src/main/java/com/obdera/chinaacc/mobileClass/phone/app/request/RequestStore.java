/*
 * Store for one request source and an optional config that passes itself as both listeners to the
 * shared RequestFactory and reports no items, leaving positional access to subclasses such as
 * ListStore.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.obdera.frame.activity.BaseApplication;

public class RequestStore<D> extends CallbackStore<D>
{
    protected RequestSource source;

    protected RequestConfig config;

    public RequestStore(RequestSource source)
    {
        this.source = source;
    }

    public void setConfig(RequestConfig config)
    {
        this.config = config;
    }

    @Override
    protected void beforeLoad()
    {
        // Clears the previous request reference before createRequest runs.
        this.request = null;
    }

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return new Object();
    }

    @Override
    protected LoadRequest<D> createRequest()
    {
        // config stays null if setConfig was never called, and it is passed through as is.
        return RequestFactory.getInstance().createRequest(
                BaseApplication.appContext, source, this, this, config);
    }
}
