/*
 * Parses the activity reply as JSON and, only when its code is the string "1", saves its firstFlag
 * and activityHtml values to app preferences.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;

import org.json.JSONObject;

final class ActivityResponseListener implements Response.Listener<String>
{
    @Override
    public void onResponse(String responseString)
    {
        try
        {
            JSONObject response = new JSONObject(responseString);
            // Both fields are read before either is written, so a missing field or malformed JSON
            // throws into the catch below and neither preference changes.
            if (response.getString("code").equals("1"))
            {
                String firstFlag = response.getString("firstFlag");
                String h5 = response.getString("activityHtml");
                // 广告
                AppPreferences.getInstance().setAdv(firstFlag);
                // H5
                AppPreferences.getInstance().setH5(h5);
            }

        }
        catch (Exception e)
        {
    
        }
    }
}
