/*
 * Volley GET request for an FAQ list that parses the body with CourseDataParser.parseFaqList. When
 * a list comes back, it is stored in ObjectCache under the prefix plus "essential" before Volley
 * delivers it to the listener.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;

import java.util.List;

public class FaqEssentialListRequest extends Request {

    private Context context;
    /**
     * Prefix of the cache key: prefix "c12" gives key "c12essential", and a null prefix gives
     * "nullessential" through string concatenation.
     */
    private String prefix;
    private Response.Listener<List<FaqItem>> listener;
    public FaqEssentialListRequest(Context context,String url,String prefix,Response.Listener<List<FaqItem>> listener,Response.ErrorListener errorListener){
        super(Method.GET,url,errorListener);
        this.context = context;
        this.prefix = prefix;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(Object response) {
        // Unchecked cast; the value is the list produced by parseNetworkResponse.
        deliverEssentialList((List<FaqItem>) response);
    }

    /**
     * With a null listener the list is only kept in the cache.
     */
    protected void deliverEssentialList(List<FaqItem> list){
        if (listener!=null){
            listener.onResponse(list);
        }
    }

    /**
     * Any exception is printed and returned as a parse error. A null list
     * is never cached.
     */
    @Override
    protected Response<List<FaqItem>> parseNetworkResponse(NetworkResponse response) {
        // Stays null when the response is null, and is then returned as a success carrying null.
        List<FaqItem> list = null;
        if (response != null) {
            try {
                String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                list = CourseDataParser.getInstance(context).parseFaqList(str);
                if(list!=null)
                    ObjectCache.writeCache(list,prefix + "essential");
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }
        }
        return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
    }
}
