/*
 * Parses the JSON reply to the prompt request. With code 1 it stores and shows propMessage, saves
 * isShowMessage as false and posts message 104 after 3000 ms. Any other code, or any exception
 * while parsing, hides the message view.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;

import org.json.JSONObject;

class PromptResponseListener implements com.android.volley.Response.Listener<String> {
    PromptResponseListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 when code is missing or not a number, which leads to the hiding
            // branch.
            int code = json.optInt("code");
            if (code == 1) {
                activity.propMessage = json.optString("propMessage");
                activity.messageTextView
                        .setVisibility(View.VISIBLE);
                activity.messageTextView
                        .setText(activity.propMessage);
                AppPreferences.getInstance().putBoolean("isShowMessage", false);
                activity.handler.sendEmptyMessageDelayed(104, 3000);
            } else {
                activity.messageTextView
                        .setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception here, including a malformed reply, also ends with the view hidden.
            e.printStackTrace();
            activity.messageTextView
                    .setVisibility(View.GONE);
        }
    }

    final CourseDownloadActivity activity;
}
