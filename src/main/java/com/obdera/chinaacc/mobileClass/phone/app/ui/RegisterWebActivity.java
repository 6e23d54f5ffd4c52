/*
 * Web registration screen. initVariables turns on JavaScript in a WebView, turns off form and
 * password saving and caching, and exposes a JavaScriptInterface object to the page. initOthers
 * builds the register URL from device and app values and loads it, or shows an offline message.
 * When the page calls registerFinished with JSON whose code is "0", the account and decoded
 * password go to login on the LoginController that initViews creates. The back key and the title
 * slide view first step back through web history before the screen closes.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginCallback;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginInfo;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.analysis.UserTracker;
import com.obdera.frame.crypto.CipherUtil;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页版注册页
 */
public class RegisterWebActivity extends BaseActivity {
	WebView webView;
	/**
	 * Stays empty until loadRegisterUrl fills it. loadPage must therefore run after
	 * loadRegisterUrl, as initOthers orders them.
	 */
	String registerUrl = "";
	private TextView loadingText;
	private LoginController accountManager;
	private String userName;
	private String password;
	private String mobile;
	private String ssoUid;
	public TitleBar titleBar;
	private RelativeLayout titleLayout;
	/**
	 * Kept so the inner JavaScriptInterface can pass the activity to UserTracker, because this
	 * inside that class refers to the interface object.
	 */
	private Context context;
	/**
	 * 注册界面的结果回调
	 */
	private LoginCallback<String> loginCallback=new RegisterWebLoginCallback(this);
	/**
	 * 验证学员信息的回调
	 */
	private LoginCallback<String> registerCallback=new RegisterWebCallback(this);

	@Override
	protected void initVariables() {
		this.setContentView(R.layout.register_layout);
		loadingText = (TextView) this.findViewById(R.id.web_loading);
		webView = (WebView) this.findViewById(R.id.web_webview);
		context = this;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 使用javascript
		settings.setSaveFormData(false);// 不保存表单数据
		settings.setSavePassword(false);// 不保存密码
		settings.setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// With LOAD_NO_CACHE every load fetches from the network, so the page is never served from
		// cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		JavaScriptInterface jsi = new JavaScriptInterface();
		// Script reaches registerFinished through the global name JavaScriptInterface. Only
		// methods annotated @JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(jsi, "JavaScriptInterface");
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new RegisterWebChromeClient(this));
		titleLayout = (RelativeLayout) findViewById(R.id.web_title_layout);
		titleBar = new TitleBar(this);
		titleBar.setTitle("注册");
		titleBar.setActionText("");
		titleBar.getSlideView().setOnClickListener(new RegisterWebButtonListener(this));
		titleBar.showDivider();
		titleLayout.addView(titleBar);
	}

	@Override
	protected void initViews() {
		accountManager = new LoginController(activity,
				loginCallback, registerCallback);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initOthers() {
		// The loading text is shown before the URL is even built. The web view stays hidden until
		// showLoading(false) is called.
		showLoading(true);
		loadRegisterUrl();
		loadPage();
	}

	/**
	 * 注册成功后进入课程页面
	 */
	final void openCourses() {
		Intent intent = new Intent(RegisterWebActivity.this,
				CourseActivity.class);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}

	public class JavaScriptInterface {
		@JavascriptInterface
		public void registerFinished(String call) {
			CipherUtil.transform(call);
			JSONObject json;
			try {
				json = new JSONObject(call);
				// Only code "0" goes on. Any other code, or a missing one (optString returns ""),
				// is ignored without a message. Malformed JSON is caught below and only printed.
				if (json.optString("code").equals("0")) {
					userName = json.optString("userName");

					// The password and mobile go through CipherUtil.transform before use. The user
					// name and ssouid are used exactly as the page sent them.
					password = CipherUtil.transform(json
							.optString("pwd"));
					mobile = CipherUtil.transform(json.optString("mobile"));
					ssoUid = json.optString("ssouid");
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.account = userName;
					loginInfo.password = password;
					// Failures in the two tracking registrations are swallowed, so they can never
					// stop the login that follows.
					try {
						CdeleduAgent.registerUser(ssoUid, mobile, userName);
						UserTracker analysis = new UserTracker(context);
						analysis.register(ssoUid, userName);
					} catch (Exception e) {
					}

					// Login uses only the account and password. The mobile and ssouid serve only
					// the tracking calls above.
					accountManager.login(loginInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The web view and the loading text are shown in turn, never both. On the loading path the
	 * text is also reset to 加载中....
	 */
	final void showLoading(boolean isloading) {
		if (isloading) {
			webView.setVisibility(View.GONE);
			loadingText.setText("加载中...");
			loadingText.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载注册网址
	 */
	private void loadRegisterUrl() {
		// 设置pkey的参数
		String pkey;
		// 获取level等级
		String level = PhoneUtil.getLevel(activity);
		// 获取AppKey
		String appKey = PhoneUtil.getAppKey(activity);
		// 获取手机标识
		String mId = PhoneUtil.getDeviceId(activity);
		// 密钥验证
		pkey = HashUtil.hash("11" + "android" + mId + "YOUR_MEMBER_KEY" + level + appKey
				+ properties.getProperty("PERSONAL_KEY3"));

		// Several of these values, such as memberkey, level, appKey and mid, also feed pkey above.
		// Changing one here without changing the hash input would send values that no longer
		// match.
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("pkey", pkey);
		paras.put("memberlevel", "android");
		paras.put("memberkey", "YOUR_MEMBER_KEY");
		paras.put("level", level);
		paras.put("appKey", appKey);
		paras.put("platformSource", "1");
		paras.put("mobileFlag", "2");
		paras.put("flag", "1");
		paras.put("mid", mId);
		// The URL is the configured courseapi base plus the USER_REGISTER path, with the parameter
		// map added by FileUtil.buildUrl.
		registerUrl = FileUtil.buildUrl(
				properties.getProperty("courseapi")
						+ properties.getProperty("USER_REGISTER"), paras);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back;
		// When the web view has history, the base key handling is skipped and the activity stays
		// open while goBackOrFinish goes back one page. Otherwise the key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			goBackOrFinish();// 跳转到上个页面
			back = false;
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	final void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
			titleBar.setTitle("注册");
		} else {
			finish();
		}
	}

	private void loadPage() {
		// When offline the page is never loaded, and only the failure text is shown. Nothing here
		// retries later.
		if (NetUtil.isNetworkAvailable(activity)) {
			webView.loadUrl(registerUrl);
			showLoading(true);
		} else {
			webView.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText("加载失败，请连接网络。");
		}
	}

	/**
	 * This is a field initializer, so it runs at construction even though it is declared last.
	 * initVariables therefore always sees a non-null client.
	 */
	private WebViewClient webViewClient = new RegisterWebViewClient(this);

}
