/*
 * Handles sign-in and sign-up through Volley requests, with an offline fallback that checks stored
 * credentials. A successful online login copies profile fields into LoginInfo and stores session
 * state in AppSettings and preferences. It also writes the encrypted password to the user database
 * and uploads a key. Offline login only restores session state. Results go to LoginCallBack when
 * one is given, and each response handler removes the loading dialog shown before its request.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDbProvider;
import com.obdera.chinaacc.mobileClass.phone.app.model.GenericModel;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingMessageLayout;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.User;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.CheckUserNameRequset;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.app.RegisterRequest;
import com.obdera.lib.crypto.AES;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public abstract class LoginController {

	/**
	 * 登录
	 * 
	 * @param context
	 * @param info
	 * @param callBack
	 */
	public static void login(final Context context, final LoginInfo info, final LoginCallBack callBack) {
		// Without a usable network no request is sent, and local() checks the credentials against
		// the stored users instead.
		if (NetUtil.detectAvailable(context)) {// 网络可用,先进行网络登录
			DialogHelper.showLoading(context, "正在登录...");
			LoginRequest loginRequest = new LoginRequest(context, info.username, info.password, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					DialogHelper.destroy(context);
					if (callBack != null) {
						callBack.onError("登录失败");
					}
				}
			}, new Response.Listener<ContentValues>() {
				@Override
				public void onResponse(ContentValues response) {
					DialogHelper.destroy(context);
					if (callBack != null) {
						if (response != null) {
							String code = (String) response.get("code");
							// Only code "0" is success. "-1" and "-4" both report a wrong name or
							// password, "-5" an unknown student code and "-12" too many devices;
							// anything else is a generic failure.
							if ("0".equals(code)) {
								String phone = (String) response.get("mobilePhone");
								String email = (String) response.get("email");
								info.phone = phone;
								info.email = email;
								info.iconurl = (String) response.get("imgurl");
								// State is saved before onSucess, so the callback already sees the
								// new uid and sid; the push tags and quiet time are refreshed
								// afterwards.
								onSaveState(response, info, context);
								callBack.onSucess(code);
								SettingMessageLayout.setJpushTags();
								SettingMessageLayout.setJpushTime(SettingManager.isDisturb());
							} else if ("-4".equals(code) || "-1".equals(code)) {
								callBack.onError("用户名或密码错误，请重试");
							} else if ("-5".equals(code)) {// 无此学员代码
								callBack.onError("学员代码不存在，请检查输入是否正确");
							} else if ("-12".equals(code)) {
								callBack.onError("此帐号在过多设备登录");
							} else {
								callBack.onError("登录失败");
							}
						} else {
							callBack.onError("登录失败");
						}
					}

				}
			}) {

				@Override
				protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
					// Adds mobilePhone and email to the base parser's values, reading them from
					// the raw JSON in the response's charset and defaulting to empty strings. If
					// the body fails to parse, the base response is returned unchanged.
					Response<ContentValues> superDatas = super.parseNetworkResponse(response);
					ContentValues datas = superDatas.result;
					if (datas != null) {
						try {
							String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
							JSONObject object = new JSONObject(jsonString);
							datas.put("mobilePhone", object.optString("mobilePhone", ""));
							datas.put("email", object.optString("email", ""));
							superDatas = Response.success(datas, HttpHeaderParser.parseCacheHeaders(response));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					return superDatas;
				}

			};
			BaseApplication.getInstance().addToRequestQueue(loginRequest);
		} else {// 如果网络不可用,则进行本地登录
			local(context, info, callBack);
		}
	}

	/**
	 * @param params
	 * @param info
	 * @param context
	 */
	public static void onSaveState(ContentValues params, LoginInfo info, Context context) {
		// saveState must run first because insert keys the database row by the uid it stores in
		// AppSettings; setKey runs last.
		saveState(params, info);
		insert(info);
		setKey(context);
	}

	/**
	 * 注册验证
	 * 
	 * @param context
	 * @param info
	 * @param callBack
	 */
	public static void validate(Context context, final LoginInfo info, final LoginCallBack callBack) {
		// The raw server reply goes to onSucess untouched, so the caller interprets it; no loading
		// dialog is shown for this check.
		if (NetUtil.detectAvailable(context)) {
			CheckUserNameRequset checkUserNameRequset = new CheckUserNameRequset(info.username, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (callBack != null) {
						callBack.onError("验证学员代码失败");
					}
				}
			}, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (callBack != null) {
						callBack.onSucess(response);
					}
				}
			});
			BaseApplication.getInstance().addToRequestQueue(checkUserNameRequset);
		} else {
			if (callBack != null) {
				callBack.onError("请连接网络");
			}
		}
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param info
	 * @param callBack
	 */
	public static void register(final Context context, final LoginInfo info, final LoginCallBack callBack) {
		if (NetUtil.detectAvailable(context)) {
			DialogHelper.showLoading(context, "正在注册...");
			RegisterRequest registerRequest = new RegisterRequest(context, info.username, info.password, info.username, info.phone, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					DialogHelper.destroy(context);
					if (callBack != null) {
						callBack.onError("注册失败");
					}
				}
			}, new Response.Listener<ContentValues>() {

				@Override
				public void onResponse(ContentValues response) {
					if (callBack != null) {
						if (response != null) {
							String code = (String) response.get("code");
							// On success the dialog is closed and login() runs with the same info
							// and callback, so onSucess receives the login result rather than a
							// registration code.
							if ("0".equals(code)) {// 注册成功
								boolean net = NetUtil.detectAvailable(context);
								if (net) {
									DialogHelper.destroy(context);
									login(context, info, callBack);
								} else {
									DialogHelper.destroy(context);
									callBack.onError("请连接网络");
								}

							} else if ("-1".equals(code)) { // 学员代码或密码错误
								DialogHelper.destroy(context);
								callBack.onError("学员代码或密码错误，请重试");
							} else if ("-2".equals(code)) { // 学员代码已存在
								DialogHelper.destroy(context);
								callBack.onError("学员代码已存在，请更换学员代码重试");
							} else { // 注册失败
								DialogHelper.destroy(context);
								callBack.onError("注册失败");
							}
						} else {// ContentValue为空
							DialogHelper.destroy(context);
							callBack.onError("注册失败");
						}
					} else {
						DialogHelper.destroy(context);
					}
				}
			});

			BaseApplication.getInstance().addToRequestQueue(registerRequest);
		} else {
			if (callBack != null) {
				callBack.onError("请连接网络");
			}
		}
	}

	/** 本地登录 */
	private static void local(Context context, LoginInfo info, LoginCallBack callBack) {
		List<User> users = UserDbProvider.getUsers();
		if (users != null && !users.isEmpty()) {
			boolean valid = false;
			User u = null;
			// 解密失败的记录不参与比对
			for (User user : users) {
				String psw;
				try {
					psw = AES.decrypt(Constants.ANDROID_ID, user.getPsw());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				if (user.getName().equals(info.username) && psw.equals(info.password)) {
					valid = true;
					u = user;
					break;
				}
			}
			if (valid) {
				if (callBack != null) {
					// Offline login rebuilds a minimal response from the stored uid, the sid that
					// saveState last saved under uid+"sid", and code "0". Nothing is written to
					// the database, and session state is set only when a callback is given.
					ContentValues params = new ContentValues();
					String uid = u.getUid();
					params.put("uid", uid);
					params.put("sid", Preference.getInstance_2().getString(uid + "sid", ""));
					params.put("code", "0");
					saveState(params, info);
					callBack.onSucess("0");
					SettingMessageLayout.setJpushTags();
					SettingMessageLayout.setJpushTime(SettingManager.isDisturb());
				}
			} else {
				if (callBack != null) {
					callBack.onError("本地登录失败，请检查学员代码或密码是否正确");
				}
			}
		} else {
			// An empty or missing user table leaves no way to log in offline, so the user is asked
			// to connect.
			if (callBack != null) {
				callBack.onError("请连接网络");
			}
		}

	}

	/** 登录成功后设置状态,相当于登录 */
	public static void saveState(ContentValues params, LoginInfo info) {
		// The sid is also kept per user under uid+"sid", which is where local() reads it back. The
		// last name, uid, login flag and login time are stored for later use.
		String sid = (String) params.get("sid");
		String uid = (String) params.get("uid");
		AppSettings.setSid(sid);
		AppSettings.setUid(uid);
		AppSettings.setUserName(info.username);
		AppSettings.setLogin(true);// 登录状态
		Preference preference = Preference.getInstance_2();
		preference.saveString(uid + "sid", sid);
		preference.saveString(Preference.PREFERENCE_LAST_NAME, info.username);
		preference.saveString(Preference.PREFERENCE_LAST_UID, uid);
		preference.saveInt(Preference.PREFERENCE_LAST_LOGIN, 1);
		preference.saveString(Preference.PREFERENCE_LAST_LOGINTIME, DateUtil.getString(new Date()));

	}

	/** 上传密钥 */
	public static void setKey(Context context) {
		// The key upload is skipped when offline and on WAP connections.
		if (NetUtil.detectAvailable(context) && !NetUtil.detectWap(context)) {
			GenericModel<Object> loader = new GenericModel<Object>(RequestApi.RequestType.Upload_Key);
			loader.start();
		}
	}

	/** 插入数据库 */
	public static void insert(LoginInfo info) {
		boolean hasUser = UserDbProvider.hasUser(AppSettings.getUid());
		String key = Constants.ANDROID_ID;
		// The password is encrypted in place on info, so after this call the same LoginInfo holds
		// ciphertext; if encryption throws, the value is left as it was.
		if (!TextUtils.isEmpty(info.password))
			try {
				String encryptPsw = AES.encrypt(key, info.password);
				info.password = encryptPsw;
			} catch (Exception e) {
				e.printStackTrace();
			}
		// An existing row for the uid is updated, otherwise a new one is inserted; the last-login
		// time is written either way.
		if (hasUser) {
			UserDbProvider.updateUser(AppSettings.getUid(), info);
		} else {
			UserDbProvider.insert(AppSettings.getUid(), info);
		}
		UserDbProvider.updateUserLastLoginTime(AppSettings.getUid(), DateUtil.getString(new Date()));
	}

	/**
	 * 登录/注册回调
	 * 
	 * @param <T>
	 * 
	 */
	public static interface LoginCallBack<T> {
		void onSucess(T obj);

		void onError(String msg);
	}

	/**
	 * Mutable carrier shared by the caller and the request callbacks. Its fields start as empty
	 * strings, and a successful login fills phone, email and iconurl from the response.
	 */
	public static class LoginInfo {
		public String username = "";
		public String password = "";
		public String phone = "";
		public String email = "";
		public String iconurl = "";
	}
}
