/*
 * Volley POST request that logs a user in. It builds a signed form body from the credentials,
 * device details and config values, then parses the JSON reply into ContentValues for the
 * listener. On success code "0" it also reports the login to analytics, uploads the token and
 * stores the uid. The session id is saved to preferences for every parsed reply.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.analysis.CdeleduAgent;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.TokenUploader;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.config.Preference;
import com.obdera.frame.config.UserState;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends Request {
	private String TAG = "LoginRequest";
	private Context mContext;
	private String username;
	private String password;
	private String appName;
	private Properties properties;
	private Response.Listener<ContentValues> listener;

	@Override
	protected void deliverResponse(Object response) {
		// Volley calls this with the ContentValues from parseNetworkResponse; a null listener is
		// ignored in notifyListener.
		notifyListener((ContentValues) response);
		
	}

	public LoginRequest(Context mContext, String username, String password, Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		// The URL given to Volley is empty; getUrl below builds the real address from config
		// whenever Volley asks for it.
		super(Method.POST, "", errorListener);
		this.mContext = mContext;
		this.username = username;
		this.password = password;
		appName = BaseApplication.appName;
		this.listener = listener;
		// The config supplies the API base, login path, domain and personal key read by getUrl and
		// buildParams.
		properties = BaseConfig.getInstance().getConfig();
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		Response<ContentValues> result = null;
		try {
			ContentValues userInfo = null;
			// With a null response no parsing happens and userInfo stays null.
			if (response != null) {
				String str = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				userInfo = parseLoginResponse(str);
			}
			result = Response.success(userInfo, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
			// Any failure, including the RuntimeException that parseLoginResponse throws for
			// malformed JSON, becomes a Volley error for the error listener.
			result = Response.error(new com.android.volley.VolleyError(e));

		}
		return result;
	}

	protected void notifyListener(ContentValues contentValues) {
		if (listener != null) {
			listener.onResponse(contentValues);
		}
	}

	@Override
	public String getUrl() {
		// Joins the base course API address and the login path from config; either missing gives
		// the text "null" in the URL.
		return properties.getProperty("courseapi") + properties.getProperty("USER_LOGIN");
	}

	/** The credentials go in the POST body, kept out of the URL that servers and caches log. */
	@Override
	protected Map<String, String> getParams() {
		return buildParams();
	}

	/**
	 * Each call builds a new map with a new random value.
	 */
	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Signature over the credentials, domain and personal key
		String pkey = HashUtil.hash(username
				+ properties.getProperty("domain") + password
				+ "android" + properties.getProperty("PERSONAL_KEY1"));
		params.put("mid", PhoneUtil.getDeviceId(mContext));
		params.put("midtype", Preference.getInstance().getMidType());
		params.put("username", username);
		params.put("passwd", password);
		// pkey is computed from the same username, password and domain that are sent in this map,
		// so a change to any of these fields must also be made in the hash input above.
		params.put("pkey", pkey);
		params.put("mname", PhoneUtil.getDeviceName(mContext));
		params.put("appname", appName);
		params.put("version", PhoneUtil.getVersionName(mContext));
		params.put("appkey", PhoneUtil.getAppKey(mContext));
		params.put("domain", properties.getProperty("domain"));
		params.put("memberlevel", "android");
		params.put("memberkey", "YOUR_MEMBER_KEY");
		params.put("newVersion", "1");
		// A random long is added to every request body.
		params.put("random", String.valueOf(new Random().nextLong()));
		return params;
	}

	/**
	 * Returns null for empty input. Otherwise it copies chosen reply fields into ContentValues,
	 * renaming ssouid to uid, fullname to fullName and iconUrl to imgurl, and keeps the whole raw
	 * text under "result".
	 */
	private ContentValues parseLoginResponse(String result) {
		ContentValues cValues = null;
		if (FileUtil.isNotNull(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				cValues = new ContentValues();
				String code = obj.optString("code");
				String uid = obj.optString("ssouid");
				cValues.put("code", code);
				cValues.put("uid", uid);
				String sid = obj.optString("sid");
				cValues.put("sid", sid);
				// The sid is written to preferences before the code is checked, so a failed login
				// still overwrites the stored value.
				Preference.getInstance().writeString("sid", sid);
				cValues.put("fullName", obj.optString("fullname"));
				cValues.put("imgurl", obj.optString("iconUrl"));
				cValues.put("schoolID", obj.optString("schoolID"));
				cValues.put("notify", obj.optString("notify"));
				cValues.put("mobilePhone", obj.optString("mobilePhone"));
				cValues.put("email", obj.optString("email"));
				cValues.put("result", result);
				// optString returns an empty string for a missing code, so this equals call cannot
				// hit null.
				if (code.equals("0")) {
					try{
						Log.d("test", "collectLoginInfo=" + uid);
						// Analytics errors are caught so that the token upload and uid storage
						// below still run.
						CdeleduAgent.loginUser(uid, obj.optString("username"));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					TokenUploader tu = new TokenUploader(mContext);
					tu.uploadToken(uid);
					UserState.setUid(uid);
				} else if ("-12".equals(code)) {
					try{
						Log.d("test", "preventUserLogin=" + uid);
						 CdeleduAgent.preventUserLogin(uid, obj.optString("username"));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.error(TAG, e.toString());
				// Rethrown unchecked so that parseNetworkResponse reports an error instead of a
				// success with partial values.
				throw new RuntimeException(e);
			}
		}
		return cValues;
	}

}
