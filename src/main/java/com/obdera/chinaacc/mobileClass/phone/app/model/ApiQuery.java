/*
 * A Query whose result goes to a Volley Response.Listener: subclasses supply rawQuery, and
 * deliverResult passes its data straight on to the listener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

import android.content.Context;

import com.android.volley.Response;

public abstract class ApiQuery<T> extends Query<T> implements DataModel<T> {
    private Response.Listener mListener;
    private Context mContext;

    public ApiQuery(Context context, Response.Listener listener) {
        this.mListener = listener;
        this.mContext = context;
    }



    @Override
    public void deliverResult(T data) {
        // With no listener, the result is dropped without notice.
        if (mListener != null) {
            mListener.onResponse(data);
        }
    }


}
