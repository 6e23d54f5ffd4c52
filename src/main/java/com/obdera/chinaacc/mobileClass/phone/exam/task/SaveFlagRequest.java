/*
 * Performs a Volley GET that hands a non-empty reply to PaperDataParser.parsePointTest and reports
 * true for any non-empty body to an optional listener.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.PaperDataParser;

import java.io.UnsupportedEncodingException;

public class SaveFlagRequest extends Request<Boolean> {
    private Response.Listener<Boolean> listener = null;
    private Context context;

    public SaveFlagRequest(Context context, String url,
                           Response.Listener<Boolean> listener,
                           Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        boolean success = false;
        try {
            String data = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (!TextUtils.isEmpty(data)) {
                // The flag depends only on the body being non-empty and is set before
                // parsePointTest runs; that call stores the data, but its outcome does not change
                // the flag.
                success = true;
                PaperDataParser.getInstance(context).parsePointTest(data);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(success,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Boolean success) {
        deliverResult(success);
    }

    protected void deliverResult(Boolean success) {
        // A null listener simply drops the result.
        if (listener != null) {
            listener.onResponse(success);
        }
    }

}
