/*
 * Parses the JSON reply to the mail request and shows its msg field as a toast. An empty reply is
 * ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MailSendSuccessListener implements com.android.volley.Response.Listener<String> {
    MailSendSuccessListener(MailSendClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onResponse(String response) {
        if (FileUtil.isNotEmpty(response)) {
            try {
                JSONObject jObject = new JSONObject(response);
                // The value isn't used, but getString throws JSONException when code is missing,
                // so such a reply shows no toast even if it has a msg.
                jObject.getString("code");
                String desc = jObject.getString("msg");
                ToastUtil.show(parent.activity.context, desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final MailSendClickListener parent;
}
