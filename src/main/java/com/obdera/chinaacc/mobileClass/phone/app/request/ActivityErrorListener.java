/*
 * Error listener for the activity request that does nothing, so a failure leaves the stored
 * preferences unchanged.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ActivityErrorListener implements Response.ErrorListener
{
    @Override
    public void onErrorResponse(VolleyError error)
    {
    }
}
