/*
 * Loader that returns its argument unchanged, for requests whose response needs no parsing; the
 * context and request are ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;

class PassthroughParser implements DataLoaderFactory.DataLoader<Object> {

    final DataLoaderFactory dispatcher;

    PassthroughParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request,
                       Object argument) {
        return argument;
    }

}
