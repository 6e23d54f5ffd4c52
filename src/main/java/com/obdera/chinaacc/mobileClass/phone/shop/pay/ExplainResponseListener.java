/*
 * Turns the explanation JSON into a "<Data>" markup string of bullet lines and saves it in
 * AppPreferences, but only when the reply's code is "1".
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExplainResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String result) {

		StringBuffer sb = new StringBuffer();
		sb.append("<Data>");
		try {
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			if (code.equals("1")) {
				JSONArray jsonArray = (JSONArray) json.get("explainList");
				// Entry i is read under the key i+1. For example, [{"1":"A"},{"2":"B"}] becomes
				// "<Data>● A<br/>● B<br/></Data>", and an empty array stores "<Data></Data>".
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					sb.append("● " + obj.getString(String.valueOf((i + 1))) + "<br/>");
				}
				sb.append("</Data>");
				// Saving happens only after the whole loop, so a JSONException on any entry leaves
				// the previously stored text unchanged.
				AppPreferences.getInstance().setCourseExplan(
						sb.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
