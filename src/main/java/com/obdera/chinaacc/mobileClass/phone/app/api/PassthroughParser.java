package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;

class PassthroughParser implements DataLoader.ResultParser<Object> {

    final DataLoader dispatcher;

    PassthroughParser(DataLoader dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request,
                       Object argument) {
        return argument;
    }

}
