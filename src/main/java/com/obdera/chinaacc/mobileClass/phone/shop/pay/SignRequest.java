/*
 * Requests a payment sign for a user and a total fee. execute builds the URL with
 * PayUrls.buildSignUrl and queues it. SignResponseListener then calls parseSignResponse to turn
 * the reply into a code and, on success, a signBack value.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.sign.Sign;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付签名
 */
public class SignRequest implements Sign.Task {

	private Context context;
	private String uid;
	private String totalFee;

	public SignRequest(Context context, String uid, String totalFee) {
		this.context = context;
		this.uid = uid;
		this.totalFee = totalFee;
	}

	@Override
	public void execute(Sign.Callback callback) {

		String signurl = PayUrls.buildSignUrl(uid, totalFee);

		Log.v("pay", "get sign url:" + signurl);

		StringRequest signRequset = new StringRequest(signurl, new SignResponseListener(this,
				callback), new SignErrorListener(this, callback));
		// Uses the application's shared Volley queue for all sign requests.
		BaseApplication.getInstance().getRequestQueue().add(signRequset);
	}

	/**
	 * sign请求给的响应内容解析
	 */
	Map<String, String> parseSignResponse(String result) {
		// The returned map has "code" "1" only when the reply is JSON with code "1" and a signBack
		// value. A null reply returns an empty map, which SignResponseListener treats as a
		// failure.
		Map<String, String> map = new HashMap<String, String>();
		
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);

				String code = json.getString("code");

				if ("1".equals(code)) {
					map.put("code", "1");
					// If signBack is missing, getString throws, and the catch overwrites the "1"
					// just stored with "0". The map then holds only code "0".
					String signBack = json.getString("signBack");
					map.put("signBack", signBack);
				} else {
					map.put("code", "0");
				}
			} catch (JSONException e) {
				map.put("code", "0");
			}
		}
		
		return map;
	}
}
