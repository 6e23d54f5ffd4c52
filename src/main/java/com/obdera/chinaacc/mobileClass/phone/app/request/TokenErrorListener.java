/*
 * Logs a failed token request under TOKEN_API_ERROR and leaves the stored token preferences as
 * they were.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

final class TokenErrorListener implements Response.ErrorListener
{
    @Override
    public void onErrorResponse(VolleyError error)
    {
        Logger.error("TOKEN_API_ERROR", error.toString());
    }
}
