/*
 * Exercises the account screens end to end under Robolectric. Each test drives real activities,
 * reads private views by reflection through field(), and checks both what the user sees (inline
 * failure texts, toasts, the next started activity) and what reached the server's Accounts and
 * endpoint areas. Network replies and posted toasts arrive through the main looper, so waits go
 * through tick(), which advances that looper's clock by 50 ms each time a waitFor condition is
 * checked. Fresh accounts come from account(), which keeps names apart across the tests of one
 * run.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.analysis.db.UserLoginDbService;
import com.obdera.analysis.entity.UserLoginInfo;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestFactory;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.PersonalActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.RegisterActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.RegisterWebActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ResetActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ResetPswActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ResetUserInfoActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingMainActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.TransferActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.UserProActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ValidateActivity;
import com.obdera.chinaacc.mobileClass.phone.app.widget.DeviceItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginFieldItem;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.util.PhoneUtil;

import cn.jpush.android.api.JPushInterface;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AccountEndpoints;
import stubserver.Accounts;

/** Account jobs: log in, devices, register (web and form), forgotten password, personal data, log out, kick. */
public class AccountTest extends AppTestBase {
	/**
	 * Counter mixed into account names and mobile numbers; it only grows and is shared by all
	 * tests in the class.
	 */
	private static int serial;

	/** Static state of the app outlives a test: each starts logged out. */
	@org.junit.Before
	public void loggedOut() {
		AppSettings.clearUser();
	}

	/**
	 * Reads a private field by name, so renaming a field in an activity or widget breaks these
	 * tests at run time, not at compile time.
	 */
	static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh account on the stand-in (state there outlives a test). */
	static Accounts.Account account(String password) {
		// A nanoTime ending in 12345 with serial 7 gives username "acct123457", after which serial
		// is 8.
		Accounts.Account a = Accounts.create("acct" + System.nanoTime() % 100000 + (serial++), password);
		// Uses the serial after the increment, padded to four digits; from 10000 on the number
		// grows one digit longer.
		a.mobile = "1390000" + String.format("%04d", serial);
		a.email = a.username + "@example.com";
		return a;
	}

	static void type(LoginItem item, String text) {
		// setText fires the field's text-change listeners as typing would.
		item.getEditText().setText(text);
	}

	static String toast() {
		// Gives the most recent toast only; toasts that ToastUtil posts from worker threads show
		// up here only after the main looper runs.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets the main looper's clock run on a little, so delayed messages arrive. */
	static boolean tick() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		// Always true, so it can lead an && chain inside a waitFor condition and advance the clock
		// on every check.
		return true;
	}

	static void waitForToast(String text) {
		waitFor(() -> tick() && text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent next(Activity a) {
		// A one-element array, because the lambda can only assign through a captured
		// effectively-final reference; getNextStartedActivity removes the intent it returns, so
		// each call to next uses up one started activity.
		Intent[] next = new Intent[1];
		waitFor(() -> tick() && (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	static String screen(Intent i) {
		// Needs an explicit intent; an implicit one has no component, and this throws.
		return i.getComponent().getClassName();
	}

	/** Opens the login screen, types the code and password and presses the login button. */
	static LoginActivity login(String user, String password) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// their fields are read.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(field(login, "accountItem"), user);
		type(field(login, "passwordItem"), password);
		((View) field(field(login, "loginWidget"), "loginButton")).performClick();
		// Returns before any reply, so callers wait on next() or on a toast for the outcome.
		return login;
	}

	static void loggedIn(Accounts.Account a) {
		// Asserts the course screen, the success path that the tests needing a signed-in user rely
		// on.
		LoginActivity login = login(a.username, a.password);
		assertEquals(CourseActivity.class.getName(), screen(next(login)));
	}

	/**
	 * After a good login, checks the stored session, the local user row with the account's mobile,
	 * a started service, the device registered on the server, and an analysis upload that carries
	 * the uid as its token.
	 */
	@Test
	public void loginStoresUserAndOpensCourses() {
		Accounts.Account a = account("secret1");
		LoginActivity login = login(a.username, a.password);
		assertEquals(CourseActivity.class.getName(), screen(next(login)));
		assertEquals("登录成功", toast());
		assertTrue(AppSettings.isLoggedIn());
		assertEquals(a.uid, AppSettings.getUid());
		assertTrue(UserDao.userExists(a.uid));
		assertEquals(a.mobile, UserDao.getUserInfo(a.uid).getPhone());
		// Proves only that some service started after login, not which one.
		assertNotNull(shadowOf(app()).getNextStartedService());
		assertTrue(a.devices.containsKey(PhoneUtil.getDeviceId(app())));
		// Waits until the analysis endpoints list an UPLOAD_TOKEN upload whose token equals the
		// uid.
		waitFor(() -> server.area(stubserver.AnalysisEndpoints.class).uploads("UPLOAD_TOKEN").stream()
				.anyMatch(u -> a.uid.equals(u.get("token"))));
	}

	/** The application starts the usage agent, so the first login of a launch leaves its record. */
	@Test
	public void firstLoginOfALaunchStoresItsUsageRecord() {
		Accounts.Account a = account("secret1");
		loggedIn(a);
		// The local database can lag behind the login, so the row is polled, and null rows count
		// as not yet written.
		waitFor(() -> {
			List<UserLoginInfo> rows = new UserLoginDbService(app()).getUserLoginInfos();
			return rows != null && rows.stream().anyMatch(r -> a.uid.equals(r.getUserid()));
		});
	}

	/**
	 * Empty fields fail locally with inline texts; the last two cases need replies, so they wait
	 * for toasts. Relies on an account student01 whose password is not wrongpass.
	 */
	@Test
	public void loginRules() {
		LoginActivity login = login("", "");
		assertEquals("请输入学员代码", ((LoginItem) field(login, "accountItem")).getFailText().getText().toString());
		login = login("student01", "");
		assertEquals("请输入密码", ((LoginItem) field(login, "passwordItem")).getFailText().getText().toString());
		login("student01", "wrongpass");
		waitForToast("用户名或密码错误，请重试");
		login("nobody_here", "whatever");
		waitForToast("学员代码不存在，请检查输入是否正确");
	}

	@Test
	public void passwordsTravelInPostBodiesNotUrls() throws Exception {
		// Built directly rather than through a screen, so only the request objects are checked and
		// nothing is sent.
		com.android.volley.Request<?> login = new com.obdera.chinaacc.mobileClass.phone.app.request.LoginRequest(app(),
				"student01", "secret1", null, null);
		UserInfoUpdater.UserInfo info = new UserInfoUpdater.UserInfo();
		info.password = "secret1";
		info.nickName = "secret22";
		// Sets static data on the enum constant, which the factory reads for the request body; it
		// stays set after the test.
		RequestApi.RequestType.Update_Password.data = new RequestConfig.Builder().setData(info).build();
		com.android.volley.Request<?> change = (com.android.volley.Request<?>) RequestFactory.getInstance()
				.createRequest(app(), RequestApi.RequestType.Update_Password, null, null, null);
		for (com.android.volley.Request<?> r : List.of(login, change)) {
			assertEquals(com.android.volley.Request.Method.POST, r.getMethod());
			assertFalse(r.getUrl(), r.getUrl().contains("secret"));
			// Form encoding puts each value after "=", so "=secret" shows such a value in the
			// body, while the check above shows none in the URL.
			assertTrue(new String(r.getBody(), StandardCharsets.UTF_8).contains("=secret"));
		}
	}

	@Test
	public void loginPressedTwiceLeavesNoLoadingDialog() {
		// The second click follows with no looper tick between the two.
		LoginActivity login = login("student01", "wrongpass");
		((View) field(field(login, "loginWidget"), "loginButton")).performClick();
		waitForToast("用户名或密码错误，请重试");
		// Passes when no loading dialog that was ever shown is still showing once the failure
		// toast is the latest.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof LoadingDialog && d.isShowing());
		}
	}

	/**
	 * Two extra devices on the account bring up the device dialog, and unbinding one lets the
	 * login finish.
	 */
	@Test
	public void tooManyDevicesUnbindOneThenLogIn() {
		Accounts.Account a = account("secret1");
		a.devices.put("pad-1", "平板");
		a.devices.put("phone-2", "旧手机");
		LoginActivity login = login(a.username, a.password);
		// The dialog can appear before its list is filled, so both are polled.
		waitFor(() -> latestDialogRoot() != null && findText(latestDialogRoot(), "旧手机") != null);
		View root = latestDialogRoot();
		View row = findText(root, "旧手机");
		// Climbs from the matching TextView to its row; the text must sit inside a DeviceItemView,
		// or the cast fails once the climb leaves the view tree.
		while (!(row instanceof DeviceItemView)) {
			row = (View) row.getParent();
		}
		((DeviceItemView) row).getCheckBox().performClick();
		((View) field(findWidget(root), "confirmButton")).performClick();
		assertEquals(CourseActivity.class.getName(), screen(next(login)));
		assertFalse(a.devices.containsKey("phone-2"));
		// The server both drops the device from the account and records it as cancelled for this
		// uid.
		assertTrue(server.area(AccountEndpoints.class).cancelledDevices.get(a.uid).contains("phone-2"));
	}

	@Test
	public void unboundDeviceIsRefused() {
		Accounts.Account a = account("secret1");
		// Marks this device as cancelled beforehand, so the login is refused even with the right
		// password.
		server.area(AccountEndpoints.class).cancelledDevices.put(a.uid, Set.of(PhoneUtil.getDeviceId(app())));
		login(a.username, a.password);
		waitForToast("该设备已经被注销，不能再次使用。");
	}

	@Test
	public void registerThroughWebPageLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The title bar's action text opens web registration.
		login.titleBar.getActionTextView().performClick();
		Intent open = next(login);
		assertEquals(RegisterWebActivity.class.getName(), screen(open));
		RegisterWebActivity web = Robolectric.buildActivity(RegisterWebActivity.class, open).setup().get();
		WebView view = field(web, "webView");
		// The URL the web view loaded; the test posts the form there itself rather than running
		// page script.
		String page = shadowOf(view).getLastLoadedUrl();
		String user = "web" + System.nanoTime() % 1000000;
		// A nanoTime ending in 4242424 gives username "web242424".
		String reply = post(page, "userName=" + user + "&pwd=abc12345&mobile=13912345678");
		// Greedy group: everything between "registerFinished('" and the last "')" on the matched
		// line, passed on unchanged.
		Matcher m = Pattern.compile("registerFinished\\('(.*)'\\)").matcher(reply);
		assertTrue(reply, m.find());
		Object js = shadowOf(view).getJavascriptInterface("JavaScriptInterface");
		// Calls the JavaScript interface object by reflection, as the page would from JavaScript.
		ReflectionHelpers.callInstanceMethod(js, "registerFinished",
				ReflectionHelpers.ClassParameter.from(String.class, m.group(1)));
		assertEquals(CourseActivity.class.getName(), screen(next(web)));
		// The web screen also returns RESULT_OK to its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertEquals("abc12345", Accounts.find(user).password);
		assertEquals(Accounts.find(user).uid, AppSettings.getUid());
	}

	@Test
	public void registerFormChecksFieldsThenRegisters() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		LoginFieldItem code = field(reg, "accountItem"), pwd = field(reg, "passwordItem"), mobile = field(reg, "mobileItem");
		code.getEditText().setText("ab");
		pwd.getEditText().setText("123456");
		mobile.getEditText().setText("13912345678");
		View button = field(field(reg, "registerWidget"), "registerItem");
		// Each step leaves exactly one field invalid and the others valid, so the one inline
		// message checked belongs to that field: code "ab", then password "123", then a
		// seven-digit mobile.
		button.performClick();
		assertEquals("学员代码不符合规范", code.getFailText().getText().toString());
		String user = "form" + System.nanoTime() % 1000000;
		code.getEditText().setText(user);
		pwd.getEditText().setText("123");
		button.performClick();
		assertEquals("密码不符合规范", pwd.getFailText().getText().toString());
		pwd.getEditText().setText("123456");
		mobile.getEditText().setText("1391234");
		button.performClick();
		assertEquals("手机号码格式错误", mobile.getFailText().getText().toString());
		mobile.getEditText().setText("13912345678");
		button.performClick();
		// With all three valid, registering signs the new account in and opens the course screen.
		assertEquals(CourseActivity.class.getName(), screen(next(reg)));
		assertEquals("123456", Accounts.find(user).password);
		assertTrue(AppSettings.isLoggedIn());
	}

	@Test
	public void forgottenPasswordResetsItOnTheServer() {
		Accounts.Account a = account("oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((View) field(field(login, "loginWidget"), "forgetView")).performClick();
		ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class, next(login)).setup().get();
		LoginItem name = field(validate, "nameItem"), phone = field(validate, "phoneItem"), code = field(validate, "codeItem");
		View send = field(validate, "phoneButton"), check = field(validate, "codeButton");
		type(name, a.username);
		// A number other than the account's, which the server rejects with a toast.
		type(phone, "13800009999");
		send.performClick();
		waitForToast("手机号码与注册预留电话不匹配");
		type(phone, a.mobile);
		send.performClick();
		waitForToast("验证码已发送");
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Sending the code schedules an alarm, and firing it by hand drives the resend countdown
		// on the button.
		waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		TextView sendText = ((com.obdera.chinaacc.mobileClass.phone.app.widget.CommonItem) send).getTextView();
		waitFor(() -> sendText.getText().toString().endsWith("秒后重发"));
		assertFalse(send.isEnabled());
		// Picks a code sure to differ from the real one: "111111" if the server's code is
		// "000000", otherwise "000000".
		type(code, "000000".equals(verifyCode(a)) ? "111111" : "000000");
		check.performClick();
		assertEquals("您输入的验证码有误,请重新输入", code.getFailText().getText().toString());
		type(code, verifyCode(a));
		check.performClick();
		Intent reset = next(validate);
		ResetActivity resetActivity = Robolectric.buildActivity(ResetActivity.class, reset).setup().get();
		LoginItem first = field(resetActivity, "oldPasswordItem"), second = field(resetActivity, "newPasswordItem");
		type(first, "newpass1");
		type(second, "newpass2");
		// Checked right after typing, with no click, so the mismatch shows on text change.
		assertEquals("两次密码不一致", second.getFailText().getText().toString());
		type(second, "newpass1");
		resetActivity.titleBar.getActionTextView().performClick();
		waitForToast("密码修改成功,将自动返回登录界面");
		waitFor(() -> tick() && resetActivity.isFinishing());
		// The test's Account object reflects the server's change, so loggedIn below signs in with
		// the new password.
		assertEquals("newpass1", a.password);
		loggedIn(a);
	}

	static android.net.Uri picture() {
		try {
			// An 8x8 PNG in the cache dir for the upload path; an IOException becomes an unchecked
			// exception, so callers need no throws clause.
			java.io.File f = new java.io.File(app().getCacheDir(), "avatar.png");
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
				android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			}
			return android.net.Uri.fromFile(f);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String verifyCode(Accounts.Account a) {
		// The last code the server issued for this uid, or null if none was sent.
		return server.area(AccountEndpoints.class).verifyCodes.get(a.uid);
	}

	@Test
	public void personalDataChangesPhoneAndPassword() {
		Accounts.Account a = account("secret1");
		loggedIn(a);
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		View phoneRow = field(personal, "phoneItem");
		assertNotNull(findText(phoneRow, a.mobile));
		phoneRow.performClick();
		Intent edit = next(personal);
		ResetUserInfoActivity info = Robolectric.buildActivity(ResetUserInfoActivity.class, edit).setup().get();
		LoginItem item = field(info, "infoItem");
		View save = info.titleBar.getActionTextView();
		// Five digits fail the phone format check on save, at once and without a request.
		type(item, "12345");
		save.performClick();
		assertEquals("手机号码格式错误", item.getFailText().getText().toString());
		type(item, "13711112222");
		save.performClick();
		waitFor(() -> tick() && info.isFinishing());
		assertEquals("13711112222", a.mobile);
		// Delivers the edit screen's result to the personal screen by hand; the row text changes
		// only after that.
		shadowOf(personal).receiveResult(edit, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		assertNotNull(findText(phoneRow, "13711112222"));

		((View) field(field(personal, "personalWidget"), "imageView")).performClick();
		((com.obdera.chinaacc.mobileClass.phone.app.widget.PhoneDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getDialogWidget().getChildAt(0).performClick();
		// The first option of the photo dialog leads to a content-picker intent.
		Intent gallery = next(personal);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Answers the picker with the generated PNG; the upload then ends in a success toast and a
		// server icon URL under /avatar/.
		shadowOf(personal).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
		waitForToast("上传头像成功");
		assertTrue(a.iconUrl, a.iconUrl.contains("/avatar/"));

		ResetPswActivity psw = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
		// oldPasswordItem2 holds the current password, while oldPasswordItem and newPasswordItem
		// hold the new one twice.
		LoginItem old = field(psw, "oldPasswordItem2");
		type(old, "notmine1");
		type(field(psw, "oldPasswordItem"), "secret22");
		type(field(psw, "newPasswordItem"), "secret22");
		View ok = psw.titleBar.getActionTextView();
		ok.performClick();
		// Asserted right after the click with no wait, so the message is set during the click
		// itself.
		assertEquals("原密码不正确", old.getFailText().getText().toString());
		type(old, "secret1");
		ok.performClick();
		waitFor(() -> tick() && psw.isFinishing());
		// The server password changes once the screen finishes with the right current password.
		assertEquals("secret22", a.password);
	}

	@Test
	public void logoutFromSettingsClearsUser() {
		loggedIn(account("secret1"));
		SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		View logout = ((com.obdera.chinaacc.mobileClass.phone.app.widget.SettingLayout) field(settings, "settingLayout")).getLogoutItem();
		assertEquals(View.VISIBLE, logout.getVisibility());
		// Logout takes effect at once: the session is cleared and the screen is finishing as soon
		// as the click returns.
		logout.performClick();
		assertFalse(AppSettings.isLoggedIn());
		assertTrue(settings.isFinishing());
		// Also checks the push library's state text, which must start with "|" after logout.
		assertTrue(JPushInterface.state().startsWith("|"));
	}

	@Test
	public void kickBroadcastLogsOutAndOpensLogin() {
		loggedIn(account("secret1"));
		// Sent by action, with this app's package name in the pakagename extra.
		Intent kick = new Intent("android.intent.action.BRAOADCAST_ACTION_KICK").putExtra("pakagename", app().getPackageName());
		app().sendBroadcast(kick);
		waitFor(() -> !AppSettings.isLoggedIn());
		Intent open = shadowOf(app()).getNextStartedActivity();
		// Other activities may have started since login, so queued intents are popped until the
		// login screen's intent turns up or the queue runs empty.
		while (open != null && !LoginActivity.class.getName().equals(screen(open))) {
			open = shadowOf(app()).getNextStartedActivity();
		}
		assertNotNull(open);
		// The login screen is opened with KICK_LOGOUT carrying its own name as the value.
		assertEquals("KICK_LOGOUT", open.getStringExtra("KICK_LOGOUT"));
	}

	@Test
	public void agreementLinkShowsAssetPage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((View) field(field(login, "loginWidget"), "protocolView")).performClick();
		UserProActivity pro = Robolectric.buildActivity(UserProActivity.class, next(login)).setup().get();
		// The agreement is a bundled asset page, not a server page.
		assertEquals("file:///android_asset/chinaacc_protocol.html", shadowOf((WebView) field(pro, "webView")).getLastLoadedUrl());
	}

	@Test
	public void transferWhileLoggedOutGoesToLogin() {
		// No user is signed in, so the transfer screen forwards to login and marks the intent as
		// coming from transfer.
		Intent in = new Intent(app(), TransferActivity.class).putExtra("extra_string_array", new String[] { "1", "2" });
		TransferActivity t = Robolectric.buildActivity(TransferActivity.class, in).setup().get();
		Intent login = next(t);
		assertEquals(LoginActivity.class.getName(), screen(login));
		assertEquals("extra_from_transfer", login.getStringExtra("extra_from_transfer"));
	}

	static View latestDialogRoot() {
		// The decor view of the most recent dialog, or null if no dialog has been shown.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d == null ? null : d.getWindow().getDecorView();
	}

	/**
	 * Depth-first, children in index order; returns the first AlertWidget found, possibly root
	 * itself, or null.
	 */
	static Object findWidget(View root) {
		if (root instanceof com.obdera.chinaacc.mobileClass.phone.app.widget.AlertWidget) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				Object w = findWidget(((android.view.ViewGroup) root).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	static View findText(View root, String text) {
		// Exact whole-text match; the first TextView found depth-first wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View v = findText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static String post(String url, String form) throws Exception {
		// A plain HttpURLConnection POST of a form body; getInputStream throws IOException for an
		// HTTP error status, so the test fails there.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
