/*
 * Handles a failed Volley request on the FAQ details screen. It turns off pull-to-load-more, ends
 * the refresh animation, falls back to locally stored data and shows a short failure toast.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class DetailsErrorListener implements Response.ErrorListener
{

    DetailsErrorListener(FaqDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        activity.listView.setPullLoadEnable(false);
        activity.listView.stopRefresh();
        activity.loadLocalData();
        ToastUtil.showToast(activity.getApplicationContext(), "\u83B7\u53D6\u6570\u636E\u5931\u8D25");
    }

    final FaqDetailsActivity activity;
}
