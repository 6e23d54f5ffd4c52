/*
 * Drives the settings, help, about, feedback and coupon screens by finding rows through their
 * visible text and clicking them, then checks what the app stored or sent. find walks the view
 * tree for a text prefix; row, box and up climb from that text to the clickable row, the check
 * item or an ancestor of a given type. page clicks a row on the main settings screen, checks the
 * EXTRA_ID and EXTRA_TITLE of the intent it starts, and builds a SettingActivity from that intent.
 * Results are read back from PlaySettings, SettingManager, the push interface's state, toasts and
 * the stub server's endpoint areas.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static com.obdera.chinaacc.mobileClass.phone.AccountTest.field;
import static com.obdera.chinaacc.mobileClass.phone.AccountTest.next;
import static com.obdera.chinaacc.mobileClass.phone.AccountTest.screen;
import static com.obdera.chinaacc.mobileClass.phone.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.app.ui.AboutActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.BaseUIActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CouponActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.FeedbackActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.NetWorkActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.NotificationActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingMainActivity;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.ui.UserProActivity;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.log.LogUploader;
import com.obdera.frame.log.Logger;
import com.obdera.chinaacc.mobileClass.phone.app.widget.DeviceItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingCheckItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingDownLayout;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SharePopup;

import cn.jpush.android.api.JPushInterface;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AnalysisEndpoints;
import stubserver.SettingsEndpoints;

/** Settings, help and information screens. */
public class SettingsTest extends AppTestBase {

	/**
	 * Searches depth-first and pre-order: a matching TextView is returned before its children are
	 * searched, and the first match in child order wins. Returns null when no text matches.
	 */
	static View find(View root, String prefix) {
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), prefix);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The row (a clickable ancestor) that shows a text starting with prefix. */
	static View row(Activity a, String prefix) {
		// If no text matches, find returns null and the loop throws NullPointerException.
		// Otherwise it climbs until a view has click listeners or is a SettingCheckItemView.
		View v = find(a.getWindow().getDecorView(), prefix);
		while (!v.hasOnClickListeners() && !(v instanceof SettingCheckItemView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static CheckBox box(Activity a, String prefix) {
		View v = find(a.getWindow().getDecorView(), prefix);
		// Climbs parents to the SettingCheckItemView holding the text, and throws if the climb
		// runs out of views first.
		while (!(v instanceof SettingCheckItemView)) {
			v = (View) v.getParent();
		}
		return ((SettingCheckItemView) v).getCheckBox();
	}

	static SettingActivity page(SettingMainActivity main, String name, int id) {
		row(main, name).performClick();
		Intent i = next(main);
		// Each settings page is identified by the int it is launched with; these tests use 100 for
		// play, 101 for download, 102 for messages and 103 for help.
		assertEquals(id, i.getIntExtra("EXTRA_ID", 0));
		assertEquals(name, i.getStringExtra("EXTRA_TITLE"));
		return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
	}

	static SettingMainActivity main() {
		return Robolectric.buildActivity(SettingMainActivity.class).setup().get();
	}

	@Test
	public void slideMenuOpensEachScreen() {
		Activity main = Robolectric.buildActivity(com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity.class).setup().get();
		android.widget.ListView menu = field(((BaseUIActivity) main).menuBar, "listView");
		// Empties the queue of started activities so that next(main) below sees only what the menu
		// clicks start.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what the course screen opened itself
		}
		// the course screen's content carries a String tag: item 0 reopens it
		String[] screens = { "com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity",
				"com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity",
				"com.obdera.chinaacc.mobileClass.phone.jpush.MsgActivity", SettingMainActivity.class.getName() };
		for (int i = 0; i < screens.length; i++) {
			// Position i must start screens[i]: 0 reopens the course screen, 1 the shop, 2
			// messages, 3 settings.
			menu.performItemClick(null, i, i);
			assertEquals(screens[i], screen(next(main)));
		}
	}

	@Test
	public void mainRowsUpdateShareAboutAndBanner() {
		// With no user, the logout item must be GONE, as checked further down.
		com.obdera.chinaacc.mobileClass.phone.bean.AppSettings.clearUser();
		SettingMainActivity main = main();
		row(main, "检查更新").performClick();
		waitForToast("当前已是最新版本");
		row(main, "分享应用").performClick();
		SharePopup share = field(main, "logoutPopup");
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.weixin_share).performClick();
		assertEquals("你尚未安装微信", ShadowToast.getTextOfLatestToast());
		// Back closes the share popup, and afterwards no observer may remain registered on the
		// WeChat share content URI.
		main.onBackPressed();
		assertFalse(share.isShowing());
		assertTrue(shadowOf(main.getContentResolver()).getContentObservers(
				com.obdera.chinaacc.mobileClass.wxapi.WXEntryActivity.CONTENT_WXSHARE).isEmpty());
		row(main, "关于我们").performClick();
		Intent about = next(main);
		assertEquals(AboutActivity.class.getName(), screen(about));
		AboutActivity info = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		row(info, "客服电话").performClick();
		// The phone row starts an intent whose data is a tel: URI.
		assertEquals("tel:4000000000", next(info).getDataString());
		assertEquals(View.GONE, ((View) field(field(main, "settingLayout"), "logoutItem")).getVisibility());
		View list = main.findViewById(R.id.app_list);
		// The list's adapter may be absent at first, so the check waits for an adapter with two
		// entries.
		waitFor(() -> ((android.widget.AdapterView<?>) list).getAdapter() != null
				&& ((android.widget.AdapterView<?>) list).getAdapter().getCount() == 2);
	}

	@Test
	public void playSettingsAreSavedAndReadBack() {
		SettingActivity play = page(main(), "播放设置", 100);
		CheckBox wifi = box(play, "只在Wi-Fi网络播放");
		boolean was = PlaySettings.isPlayCheck();
		// performClick toggles the box, so the stored flag must flip from whatever it started as.
		wifi.performClick();
		assertEquals(!was, PlaySettings.isPlayCheck());
		CheckBox hd = box(play, "播放高清视频课件");
		// A checked HD box stores video type "0", an unchecked one "1".
		hd.setChecked(true);
		assertEquals("0", PlaySettings.getPlayVideoType());
		hd.setChecked(false);
		assertEquals("1", PlaySettings.getPlayVideoType());
		// A freshly built page must show the state stored by the clicks above.
		SettingActivity again = page(main(), "播放设置", 100);
		assertEquals(!was, box(again, "只在Wi-Fi网络播放").isChecked());
	}

	@Test
	public void downloadSettingsAreSavedAndReadBack() {
		SettingActivity down = page(main(), "下载设置", 101);
		// Both flags are read first so the test holds whatever the starting values are; each click
		// flips one of them.
		boolean wifi = SettingManager.isDownInWifi(), backup = SettingManager.isBackupChannelEnabled();
		box(down, "只在Wi-Fi网络下载").performClick();
		box(down, "开启备用下载通道").performClick();
		assertEquals(!wifi, SettingManager.isDownInWifi());
		assertEquals(!backup, SettingManager.isBackupChannelEnabled());
		SettingActivity again = page(main(), "下载设置", 101);
		assertEquals(!wifi, box(again, "只在Wi-Fi网络下载").isChecked());
		assertEquals(!backup, box(again, "开启备用下载通道").isChecked());
	}

	@Test
	public void messageSettingsReachThePushService() {
		SettingActivity msg = page(main(), "消息设置", 102);
		CheckBox receive = box(msg, "接收新消息通知");
		// Unchecking the box stops the push service and clears the receive flag; checking it again
		// restarts push.
		receive.setChecked(false);
		assertTrue(JPushInterface.isPushStopped(msg));
		assertFalse(PlaySettings.isReceiveMsg());
		receive.setChecked(true);
		assertFalse(JPushInterface.isPushStopped(msg));
		box(msg, "22:00-8:00免打扰").setChecked(true);
		assertTrue(PlaySettings.isReadDisturbCheck());
		// The quiet hours reach the push service, whose state must then contain "|8-22|". The
		// state string is passed as the assertion message.
		assertTrue(JPushInterface.state(), JPushInterface.state().contains("|8-22|"));
		assertTrue(JPushInterface.state(), JPushInterface.state().contains("VersionCode_1"));
	}

	/** The nearest ancestor of v (or v) of the given type. */
	static <T> T up(View v, Class<T> type) {
		// The same climb as box, for any type; it throws once the climb runs out of parents.
		while (!type.isInstance(v)) {
			v = (View) v.getParent();
		}
		return type.cast(v);
	}

	@Test
	public void pathRowChoosesWhereTheNextDownloadLands() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity down = page(main(), "下载设置", 101);
		File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card2");
		card.mkdirs();
		View pathRow = row(down, "默认下载路径");
		// The layout's paths are replaced with the single card directory, so the dialog lists this
		// card beside the app's own storage.
		ReflectionHelpers.setField(up(pathRow, SettingDownLayout.class), "downloadPaths", new String[] { card.getPath() });
		pathRow.performClick(); // this card and the app's own: the list
		Dialog list = ShadowDialog.getLatestDialog();
		// Checking the card's row closes the dialog and makes the card the download root, giving
		// card + "/chinaacc/mobileclass/download".
		up(find(list.getWindow().getDecorView(), card.getPath()), DeviceItemView.class).getCheckBox().performClick();
		assertFalse(list.isShowing());
		assertEquals(card.getPath() + "/chinaacc/mobileclass/download", DownloadUtil.getAvalilableDownloadPath(down));
	}

	private static void shake(SensorManager sm, Sensor accel) throws InterruptedException {
		// Sends two accelerometer readings 100 ms apart, with x jumping from 0 to 60. The shadow
		// manager delivers each event to the registered listeners.
		for (float x : new float[] { 0f, 60f }) {
			Thread.sleep(100);
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accel).setValues(new float[] { x, 0f, 0f }).build());
		}
	}

	@Test
	public void shakeUploadsTheLogAfterTheDebugToggleOnly() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accel);
		// Both flags start off, so the help page's toggle below turns debug on.
		Logger.debugMode = LogUploader.enabled = false; // debug off, as installed
		SettingActivity help = page(main(), "帮助中心", 103);
		row(help, "调试模式").performClick(); // on
		Logger.info("SettingsTest", "before the shake");
		ActivityController<UserProActivity> on = Robolectric.buildActivity(UserProActivity.class).setup();
		shake(sm, accel);
		SettingsEndpoints settings = server.area(SettingsEndpoints.class);
		// The uploaded log must hold the line written before the shake.
		waitFor(() -> !settings.logs.isEmpty());
		assertTrue(settings.logs.values().iterator().next().contains("before the shake"));
		// The first screen is paused before debug is turned off, and the log store is cleared so
		// that any later upload would show.
		on.pause();
		row(help, "调试模式").performClick(); // off
		settings.logs.clear();
		Robolectric.buildActivity(UserProActivity.class).setup();
		shake(sm, accel);
		// With debug off, the store must still be empty after letAnswersLand: a shake uploads
		// nothing.
		letAnswersLand();
		assertTrue(settings.logs.isEmpty());
	}

	@Test
	public void helpPageNetworkCheckAndNotices() {
		SettingActivity help = page(main(), "帮助中心", 103);
		row(help, "检测网络").performClick();
		Intent net = next(help);
		assertEquals(NetWorkActivity.class.getName(), screen(net));
		NetWorkActivity check = Robolectric.buildActivity(NetWorkActivity.class, net).setup().get();
		WebView web = field(check, "webView");
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The network check page loads a URL carrying a data= parameter.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("data="));
		row(help, "清除数据").performClick();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		View sendLog = row(help, "发送日志");
		// The debug toggle flips from the current state, so the expected toast and the send-log
		// row's visibility follow the visibility read here.
		boolean debug = sendLog.getVisibility() == View.VISIBLE;
		row(help, "调试模式").performClick();
		assertEquals(debug ? "调试模式已关闭" : "调试模式已打开", ShadowToast.getTextOfLatestToast());
		assertEquals(!debug, sendLog.getVisibility() == View.VISIBLE);
		row(help, "系统通知").performClick();
		NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class, next(help)).setup().get();
		android.widget.ListView list = field(notes, "listView");
		waitFor(() -> AccountTest.tick() && list.getAdapter() != null);
		// The notices list holds two items; each is a map, and the first one's title is checked.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("系统维护通知", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
	}

	@Test
	public void feedbackLengthRulesThenSent() {
		SettingActivity help = page(main(), "帮助中心", 103);
		row(help, "意见反馈").performClick();
		FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, next(help)).setup().get();
		EditText content = ((com.obdera.chinaacc.mobileClass.phone.app.widget.FeedbackLayout) field(fb, "feedbackLayout")).getContentEdit();
		EditText contact = ((com.obdera.chinaacc.mobileClass.phone.app.widget.FeedbackLayout) field(fb, "feedbackLayout")).getPhoneEdit();
		View submit = fb.titleBar.getActionTextView();
		// Content of 2 characters fails the minimum of 6, and 301 characters fail the maximum of
		// 300.
		content.setText("太短");
		contact.setText("13900001111");
		submit.performClick();
		assertEquals("内容字数不能小于6个", ShadowToast.getTextOfLatestToast());
		content.setText("长".repeat(301));
		submit.performClick();
		assertEquals("内容字数不能大于300个", ShadowToast.getTextOfLatestToast());
		// The text is made unique with System.nanoTime so that this upload can be found among
		// earlier ones. The contact number travels in the email field.
		String text = "播放页面偶尔卡顿" + System.nanoTime();
		content.setText(text);
		submit.performClick();
		waitFor(fb::isFinishing);
		assertTrue(server.area(AnalysisEndpoints.class).uploads("UPLOAD_FEEDBACK").stream()
				.anyMatch(f -> f.get("content").equals(text) && f.get("email").equals("13900001111")));
	}

	@Test
	public void couponPageShowsTheServersH5() {
		AccountTest.loggedIn(AccountTest.account("secret1"));
		// Logging in stores the server's coupon H5 URL and an adv value of "1".
		waitFor(() -> AppPreferences.getInstance().getH5().endsWith("/activity/coupon.html"));
		assertEquals("1", AppPreferences.getInstance().getAdv());
		CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class).setup().get();
		assertEquals(AppPreferences.getInstance().getH5(),
				shadowOf((WebView) coupon.findViewById(R.id.couple_webview)).getLastLoadedUrl());
		// With an empty H5 URL the coupon screen finishes at once.
		AppPreferences.getInstance().setH5("");
		assertTrue(Robolectric.buildActivity(CouponActivity.class).setup().get().isFinishing());
	}
}
