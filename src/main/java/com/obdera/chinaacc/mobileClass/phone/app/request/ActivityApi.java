/*
 * Sends a GET for the given URL as a Volley StringRequest on the application queue, and its
 * listeners handle the reply.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;

public class ActivityApi
{

    public static void requestActivity(String url)
    {
        StringRequest request = new StringRequest(url, new ActivityResponseListener(),
                new ActivityErrorListener());
        BaseApplication.getInstance().addRequest(request);
    }
}
