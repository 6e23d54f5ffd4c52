/*
 * Volley success callback for the handout mail request that parses the JSON reply and shows its
 * msg text as a toast. Empty replies are ignored and malformed JSON is only printed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server message returned for the handout mail request.
 */
class SendMailResponseListener implements Response.Listener<String> {
	final SendMailClickListener sendMailListener;

	SendMailResponseListener(SendMailClickListener sendMailListener) {
		this.sendMailListener = sendMailListener;
	}

	@Override
	public void onResponse(String response) {
		if (FileUtil.isNotEmpty(response)) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// The code field must be present or getString throws and no toast appears; its
				// value is not used otherwise.
				json.getString("code");
				String msg = json.getString("msg");
				ToastUtil.show(sendMailListener.activity.context, msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
