/*
 * Runs at app start: initViews starts a database upgrade and builds a LoginController with success
 * and error callbacks. When the splash ends, a token request is made if the device is online. Then
 * either an authorization request is sent, when online and an update is needed, or the saved login
 * is checked. A saved user is logged in again when online, or checked against the offline
 * allowance when not. Each path that makes no network call ends in startNextActivity, which
 * chooses the next screen.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.TokenApi;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.db.DatabaseUpgrader;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.util.TokenValidator;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SplashView;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.LoginResponse;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.analysis.AnalysisAgent;
import com.obdera.frame.constants.Keys;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.db.DbTask;
import com.obdera.frame.log.Logger;
import com.obdera.frame.config.Preference;
import com.obdera.frame.prefs.UpdateChecker;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;

/**
 * 启动界面：根据条件初始化界面内容
 */
public class SplashActivity extends BaseSplashActivity {

	/**
	 * Filled by applyLoginResult from the saved user record and passed to loginManager.login.
	 */
	LoginController.LoginInfo loginInfo;
	
	@Override
	protected void initVariables() {
		
		setContentView(new SplashView(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The upgrade runs on its own thread and is not waited on before the login checks begin.
		new Thread(new DbTask(new DatabaseUpgrader(activity))).start();
		try {
			loginManager = new LoginController(this, errorCallback, loginCallback);
		} catch (Exception e) {
			Logger.error(tag, e.toString());
		}
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initOthers() {
	}

	LoginController loginManager;

	/**
	 * 登录结果回调
	 */
	private LoginController.LoginCallback<String> loginCallback = new SplashLoginCallback(this);

	/**
	 * 登录错误回调
	 */
	private LoginController.LoginCallback<String> errorCallback = new SplashSessionCallback(this);

	protected void onSplashFinished() { 
		// The signed key URL is built up front because both UpdateChecker and requestAuthorization
		// use it.
		String requestUrl = (new RequestApi(this)).getSignedBaseUrl(RequestApi.RequestType.Key);
		if (NetUtil.isNetworkAvailable(this)) {
			TokenApi.requestToken(this);
		}
		// The network is checked again here. When offline, or when no update is needed, the saved
		// login is checked instead.
		if (NetUtil.isNetworkAvailable(this)&&UpdateChecker.needUpdate(1, requestUrl)) {
			requestAuthorization(requestUrl);
		} else {
			checkLoginState();// 检测用户的登录状态
		}
	}

	/**
	 * 检测用户的登录状态
	 */
	protected void checkLoginState() {
		// The stored token is the key for the saved user record. With no token, or no record for
		// it, the app goes straight to the next screen.
		String token = AppSettings.getToken();
		if (FileUtil.isNotEmpty(token)) {
			LoginResponse loginResponse = UserDao.getUserInfo(token);
			if (loginResponse != null) {
				if (NetUtil.isNetworkAvailable(this)) {
					// 有网络进行自动登录
					applyLoginResult(loginResponse);
				} else {
					// 无网络时，验证离线使用时长
					checkOfflineUsage();
				}
			} else {
				startNextActivity();
			}
		} else {
			startNextActivity();
		}
	}

	/**
	 * 将登录结果应用到登录请求中
	 */
	protected void applyLoginResult(LoginResponse loginResponse) {
		loginInfo = new LoginController.LoginInfo();
		loginInfo.account = loginResponse.getAccount();
		try {
			// If decryption fails, only the stack trace is printed, and login still runs without a
			// decrypted password.
			loginInfo.password = CryptoUtil.decrypt(Keys.SECRET_KEY,
					loginResponse.getPassword());
		} catch (Exception e) {
			e.printStackTrace();
		}
		loginManager.login(loginInfo);
	}

	/**
	 * 验证离线使用时长
	 */
	protected void checkOfflineUsage() {
		AppPreferences pref = AppPreferences.getInstance();
		// offline_use_time reads as -1 when absent, and -1 logs the user out. A positive value
		// allows offline use. Zero logs out and shows a toast saying the offline time is used up.
		long offlineTime = Preference.getInstance().getLong("offline_use_time", -1L);
		if (offlineTime == -1) {
			LoginActivity.logout(activity);
		} else if (offlineTime > 0) {
			int last_login_result = pref.getInt(
					AppPreferences.lastLoginKey, 0);
			String last_login_time = pref.getString(
					AppPreferences.lastLoginTimeKey, "");
			// The session is restored only if the last login succeeded (stored as 1) and happened
			// today. Otherwise nothing is restored, but the next screen still opens.
			if (last_login_result == 1
					&& TokenValidator.isToday(last_login_time)) {
				// 上次登录成功
				AnalysisAgent analysis = ((ModelApplication) BaseApplication.getInstance())
						.getAnalysisAgent();
				// The analysis agent repeats every 120000 ms, which is two minutes.
				analysis.setInterval(120000L);
				analysis.setRepeat(true);
				analysis.start();
				AppSettings.setLoggedIn(true);
				AppSettings.setSession(pref.getString(
						AppPreferences.lastNameKey, ""));
				AppSettings
				.setToken(pref.getString(AppPreferences.uidKey, ""));
				// The sid key is the token plus "sid", so the token must be set before this
				// line.
				AppSettings.setSid(pref.getString(AppSettings.getToken()
						+ "sid", ""));
			}
		} else {
			LoginActivity.logout(activity);
			Toast.makeText(activity, "您的离线时长已用完，请联网后重新认证",
					Toast.LENGTH_LONG).show();
		}
		startNextActivity();
	}

	private void requestAuthorization(String requestUrl) {
		// SplashSyncCallback receives both the loader and the URL, so what happens after the key
		// request is decided in that callback.
		RequestStore notifyLoader = new RequestStore<>(RequestApi.RequestType.Key);
		SplashSyncCallback splashSyncCallback = new SplashSyncCallback(this, notifyLoader, requestUrl);
		notifyLoader.addCallback(splashSyncCallback);
		notifyLoader.load();
	}

	final void startNextActivity() {
		// CourseActivity is the default. A new version goes to GuideActivity and a logged-out user
		// goes to ShoppingCenterActivity. A logged-in user with a network also starts SyncService.
		Class<?> cls = CourseActivity.class;
		if (isNewVersion()) {
			cls = GuideActivity.class;
		} else if (!AppSettings.isLoggedIn()) {
			cls = ShoppingCenterActivity.class;
		} else if (NetUtil.isNetworkAvailable(this)) {
			startService(new Intent(this, SyncService.class));
		}
		startActivity(new Intent(activity, cls));
		finish();
	}

	private boolean isNewVersion() {
		// installedVersionCode stays 1 if the package info cannot be read.
		int installedVersionCode = 1;
		try {
			installedVersionCode = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// storedVersionCode is -1 on first run, so the guide always shows on the first launch.
		int storedVersionCode = AppPreferences.getInstance().getInt(
				"VERSION_CODE", -1);
		// Any mismatch counts as new, a downgrade included, and the installed code is stored, so
		// the guide shows once per version change. For example, stored 5 with installed 6 returns
		// true and saves 6.
		if (storedVersionCode != installedVersionCode) {
			AppPreferences.getInstance().putInt("VERSION_CODE", installedVersionCode);
			return true;
		}
		return false;
	}
}
