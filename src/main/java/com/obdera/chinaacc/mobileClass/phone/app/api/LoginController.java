/*
 * Drives sign-in, registration and student-code checks. When connected, login queues a network
 * request whose listeners finish the session through finishLogin, which saves settings, stores the
 * user with an encrypted password and uploads pending logs. When offline, it matches the account
 * against locally saved users. A reply saying too many devices are bound goes to parseDeviceList,
 * which opens a dialog. In that dialog DeviceCheckedListener writes selectedDevice and
 * DeviceUnbindClickListener sends it, with the result going to resultCallback. The context lives
 * in a static field read by every listener, so the most recently constructed controller's context
 * is the one they all use.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinaacc.mobileClass.phone.app.widget.AlertWidgetDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.AlertWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.DeviceItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingMessageLayout;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.LoginResponse;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.AnalysisAgent;
import com.obdera.frame.config.Constants;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.entity.Device;
import com.obdera.frame.log.Logger;
import com.obdera.frame.request.RegisterRequest;
import com.obdera.frame.request.ValidateRequest;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类说明：登录的总的业务处理
 * 
 */
public class LoginController {
	/**
	 * Tag used for log lines by this class and by the listeners that hold it as owner.
	 */
	String TAG = LoginController.class.getSimpleName();
	/**
	 * Device chosen in the unbind dialog. DeviceCheckedListener sets or clears it and
	 * DeviceUnbindClickListener reads it; null means nothing is chosen.
	 */
	Device selectedDevice;
	/**
	 * Shared listeners for the offline-time request sent after each successful online login. They
	 * are created once per controller and reused on every login.
	 */
	Response.ErrorListener offlineTimeErrorListener = new OfflineTimeErrorListener(
			this);
	Response.Listener<ContentValues> offlineTimeListener = new OfflineTimeResponseListener(
			this);

	/**
	 * Static, so each new controller replaces it for every listener that reads
	 * LoginController.context, including listeners created by an earlier controller.
	 */
	static Context context;

	/**
	 * 用于用户名 密码已经吧部分登陆状态数据 传递
	 */
	public static class LoginInfo {
		/**
		 * Fields default to empty strings rather than null. storeLoginData replaces password with
		 * its encrypted form, so after a successful encryption this object no longer holds the
		 * plain password.
		 */
		public String account = "";
		public String password = "";
		public String mobilePhone = "";
		public String email = "";
		public String imageUrl = "";
	}

	/**
	 * 表示登陆状态
	 */
	public static interface LoginCallback<T> {
		/**
		 * Login flows pass the server code string, such as "0", while validation passes the raw
		 * reply.
		 */
		public void onSuccess(T t);

		/**
		 * errMsg is shown as user-facing text; the unbind flow passes an empty string.
		 */
		public void onFailure(String errMsg);
	}

	/** 登陆方式 UI结果显示接口： 成功 错误提示 */
	LoginCallback loginCallback;
	/**
	 * Receives the outcome of the device unbind flow: onSuccess("0") when the server accepts the
	 * unbind, onFailure("") otherwise. loginCallback carries the login result itself.
	 */
	LoginCallback<String> resultCallback;

	/**
	 * Stores ctx in the static field, so a controller must exist before any listener that reads
	 * LoginController.context runs.
	 */
	public LoginController(Context ctx, LoginCallback callback,
			LoginCallback resultCallback) {
		super();
		context = ctx;
		loginCallback = callback;
		this.resultCallback = resultCallback;
	}

	/**
	 * 开始登陆
	 * 
	 * @param loginInfo
	 */
	public void login(LoginInfo loginInfo) {
		// Connected: show a loading dialog and queue the request; the response and error listeners
		// dismiss it. Offline: try the local user table with the same callback.
		if (NetUtil.isConnected(context)) {
			DialogUtil.showLoading(context, "正在登录...");
			LoginRequest request = new LoginRequest(this, context,
					loginInfo.account, loginInfo.password,
					new LoginErrorListener(this), new LoginResponseListener(
							this, loginInfo));
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			loginLocally(context, loginInfo, loginCallback);
		}
	}

	/**
	 * 标识 登陆相关信息
	 */
	public static void finishLogin(ContentValues vs, LoginInfo loginInfo,
			Context context) {
		// Order matters. saveLoginInfo sets the AppSettings uid first, and storeLoginData then
		// reads that uid to decide between update and insert.
		saveLoginInfo(vs, loginInfo);
		storeLoginData(loginInfo);
		uploadPendingLogs(context);
	}

	/**
	 * 验证是否是学员代码
	 */
	public static void validateStudentCode(Context context, LoginInfo loginInfo,
			LoginCallback callback) {
		// When offline, nothing is queued and the callback is never called.
		if (NetUtil.isConnected(context)) {
			ValidateRequest valiataRequest = new ValidateRequest(loginInfo.account,
					new ValidateCodeErrorListener(callback),
					new ValidateCodeResponseListener(callback));
			BaseApplication.getInstance().addToRequestQueue(valiataRequest);
		}
	}

	/**
	 * 注册功能
	 * 
	 * @param context
	 * @param loginInfo
	 * @param callback
	 */
	public void register(final Context context, final LoginInfo loginInfo,
			LoginCallback callback) {
		// Registration needs the network. On success, RegisterResponseListener calls login with
		// this same LoginInfo.
		if (NetUtil.isConnected(context)) {
			DialogUtil.showLoading(context, "正在注册...");
			RegisterRequest request = new RegisterRequest(context, loginInfo.account,
					loginInfo.password, loginInfo.account,
					loginInfo.mobilePhone, new RegisterErrorListener(this,
							context, callback),
					new RegisterResponseListener(this, callback, context,
							loginInfo));
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			if (null != callback) {
				callback.onFailure("请连接网络");
			}
		}
	}

	/**
	 * 本地登录, 检测本地数据库, 看能否登录
	 */
	private void loginLocally(Context context, LoginInfo loginInfo,
			LoginCallback callback) {
		// Offline path. The typed account and password must match a saved user whose stored
		// password decrypts with Constants.KEY.
		List<LoginResponse> users = UserDao.getAllUsers();
		if (null == users || users.isEmpty()) {
			if (null != callback) {
				callback.onFailure("请连接网络");
			}
			return;
		}
		LoginResponse loginResponse = null;
		String rawPwd = "";
		boolean foundUser = false;
		// Users whose password fails to decrypt are skipped. loginResponse is the matching user
		// only when foundUser is set; otherwise it is just the last user visited.
		for (LoginResponse user : users) {
			loginResponse = user;
			try {
				rawPwd = CryptoUtil.decrypt(Constants.KEY,
						user.getPassword());
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			if (user.getAccount().equals(loginInfo.account)
					&& rawPwd.equals(loginInfo.password)) {
				foundUser = true;
				break;
			}
		}

		// Everything below, including saving the session, runs only when a callback was given.
		if (foundUser) { // 本地登录成功
			if (null != callback) {
				// Builds the same keys a server reply would hold: uid, the sid cached under
				// uid+"sid" at the last online login (empty if none), and code "0".
				ContentValues vs = new ContentValues();
				String uid = loginResponse.getUid();
				vs.put("uid", uid);
				vs.put("sid", AppPreferences.getInstance()
						.getString(uid + "sid", ""));
				vs.put("code", "0");
				// Unlike finishLogin, this path neither re-stores the user row nor uploads pending
				// logs.
				saveLoginInfo(vs, loginInfo);
				callback.onSuccess("0");
				ModelApplication applicaiton = (ModelApplication) context
						.getApplicationContext();
				AnalysisAgent agent = applicaiton.getAnalysisAgent();
				// 2 * 60 * 1000 = 120000, the same interval the online path sets.
				// setLocalLogin(true) is the one difference.
				agent.setInterval(2 * 60 * 1000L);
				agent.setLocalLogin(true);
				agent.start();
				try {
					reportLogin(uid, loginInfo.account);
				} catch (Exception e) {
				}
				SettingMessageLayout.setJpushTags();
				SettingMessageLayout.setJpushTime(PlaySettings.isReadDisturbCheck());
			}
		} else {
			if (null != callback) {
				callback.onFailure("本地登录失败，请连接网络后重试");
			}
		}
	}

	/**
	 * 保持登录结果
	 * 
	 * @param vs
	 * @param loginInfo
	 */
	public static void saveLoginInfo(ContentValues vs, LoginInfo loginInfo) {
		// vs must hold String values under "sid" and "uid"; any other type would throw
		// ClassCastException at the cast.
		String resultSid = (String) vs.get("sid");
		String resultUid = (String) vs.get("uid");
		// 保存用户的sid和uid
		AppSettings.setSid(resultSid);
		AppSettings.setUid(resultUid);
		AppSettings.setUserName(loginInfo.account);
		AppSettings.setLoggedIn(true);

		AppPreferences appPreferences = AppPreferences.getInstance();
		// The sid is also cached per user so loginLocally can restore it later. For example, uid
		// 42 stores it under "42sid".
		appPreferences.putString(resultUid + "sid", resultSid);
		appPreferences.putString(AppPreferences.lastNameKey, loginInfo.account);
		appPreferences.putString(AppPreferences.uidKey, resultUid);
		appPreferences.putInt(AppPreferences.lastLoginKey, 1);
		appPreferences.putString(AppPreferences.lastLoginTimeKey,
				DateUtil.format(new Date()));
	}

	/**
	 * 上传始终操作或次数
	 * 
	 * @param context
	 */
	public static void uploadPendingLogs(Context context) {
		// Runs only when connected and NetUtil.isSyncEnabled returns false. It then loads the
		// stored requests of type Upload_Key.
		if (NetUtil.isConnected(context)) {
			if (!NetUtil.isSyncEnabled(context)) {
				RequestStore<?> s = new RequestStore<>(
						RequestApi.RequestType.Upload_Key);
				s.load();
			}
		}
	}

	/**
	 * 储存登录结果
	 * 
	 * @param loginInfo
	 */
	public static void storeLoginData(LoginInfo loginInfo) {
		// Relies on the AppSettings uid already set by saveLoginInfo; finishLogin calls the two in
		// that order.
		boolean isExist = UserDao.userExists(AppSettings.getUid());
		String key = Constants.KEY;
		// An empty password is stored as it is. If encryption throws, the field keeps its previous
		// value.
		if (!TextUtils.isEmpty(loginInfo.password)) {
			try {
				loginInfo.password = CryptoUtil.encrypt(key,
						loginInfo.password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isExist) {
			UserDao.updateUser(AppSettings.getUid(), loginInfo);
		} else {
			UserDao.insertUser(AppSettings.getUid(), loginInfo);
		}
		UserDao.updateLastLoginTime(AppSettings.getUid(),
				DateUtil.format(new Date()));
	}

	/**
	 * Reads the raw JSON from "result" and the uid from "uid", turning each mlist entry into
	 * Device(mid, mname). A reply without an mlist key gives an empty list and still opens the
	 * dialog. An mlist that is not an array logs the user out and reports failure.
	 */
	protected void parseDeviceList(ContentValues cs) {
		try {
			String result = cs.getAsString("result");
			String uid = (String) cs.get("uid");
			JSONObject jsObject;
			jsObject = new JSONObject(result);
			List<Device> deviceList = new ArrayList<Device>();
			if (jsObject.has("mlist")) {
				JSONArray mlists = jsObject.optJSONArray("mlist");
				if (mlists == null) {
					Toast.makeText(context, "获取设备列表失败",
							Toast.LENGTH_LONG).show();
					LoginActivity.logout(context);
					loginCallback.onFailure("");
					return;
				}
				for (int i = 0; i < mlists.length(); i++) {
					JSONObject itemObject = mlists.optJSONObject(i);
					// getString throws when mid or mname is missing, so the catch below logs the
					// user out and reports failure.
					String mid = itemObject.getString("mid");
					String mname = itemObject.getString("mname");
					deviceList.add(new Device(mid, mname));
				}
			}
			showUnbindDialog(context, deviceList, uid);
		} catch (Exception e) {
			LoginActivity.logout(context);
			loginCallback.onFailure("");
			Logger.error(TAG, e.getMessage().toString());
		}
	}

	/**
	 * Builds a non-cancelable dialog with one DeviceItemView per device. Both the row and its
	 * checkbox are tagged with the list index, which DeviceCheckedListener turns back into a
	 * Device. Confirm goes to DeviceUnbindClickListener and cancel goes to DialogConfirmListener.
	 */
	@TargetApi(14)
	private void showUnbindDialog(Context context, List<Device> deviceList, String uid) {
		try {
			if (deviceList == null) {
				loginCallback.onFailure("");
			} else {
				int size = deviceList.size();
				AlertWidgetDialog deviceDialog = new AlertWidgetDialog(
						context);
				deviceDialog.show();
				deviceDialog.setCancelable(false);
				AlertWidget widget = deviceDialog.getAlertWidget();
				widget.setTitle("请解除绑定以下其中一台设备");
				widget.setMessage("解除绑定后的设备将无法登录，请谨慎操作！");
				List<DeviceItemView> items = new ArrayList<DeviceItemView>();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						DeviceItemView itemView = new DeviceItemView(context);
						itemView.setTag(i);
						itemView.getCheckBox().setTag(i);
						itemView.getTextView()
								.setText(deviceList.get(i).getName());
						items.add(itemView);
						// Each checkbox gets its own listener, but all of them share deviceList,
						// the widget and the single selectedDevice field, so ticking any row
						// replaces the previous choice.
						itemView.getCheckBox().setOnClickListener(
								new DeviceCheckedListener(this, deviceList,
										widget));
					}
				}
				widget.addItems(items);
				widget.setCancelListener(new DialogConfirmListener(this,
						deviceDialog));
				widget.setConfirmListener(new DeviceUnbindClickListener(this,
						deviceDialog, context, uid));
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage().toString());
			Toast.makeText(context, "您的账号在多台设备上登录,请检查网络后重试并注销一台设备",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Logs the uid and passes it with the username to CdeleduAgent. Exceptions are only printed
	 * and never reach the caller.
	 */
	public void reportLogin(String uid, String username) {
		try {
			Log.d("test", "collectLoginInfo=" + uid);
			CdeleduAgent.loginUser(uid, username);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Same pattern for registration details; failures are printed and swallowed.
	 */
	public void reportRegister(String username, String phone, String email) {
		try {
			Log.d("test", "collectRegisterInfo=" + username);
			CdeleduAgent.registerUser(username, phone, email);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
