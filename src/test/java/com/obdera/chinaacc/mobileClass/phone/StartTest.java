/*
 * Launches SplashActivity and follows the screen it starts, checking how the stored version code
 * and stored user decide it. On a version code it has not seen, the guide is shown and the code is
 * stored, so the next launch goes on. Otherwise a launch with no stored user goes to the shop
 * logged out, while a stored user with no network is let into the course screen only while offline
 * time is left. launch advances the main looper in steps because the splash starts the next screen
 * only after a delay. storedUserOffline seeds the user table, the preferences and an absent
 * network before a launch.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.GuideActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SplashActivity;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.db.AppPreference;
import com.obdera.frame.util.DateUtil;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: Splash, then Guide on a new version code, else the shop (logged out) or courses. */
public class StartTest extends AppTestBase {

	/** Launches the splash screen and returns the screen it opens. */
	private Intent launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		waitFor(() -> {
			// The main looper's clock is moved on 200 ms per poll so the splash's delayed posts
			// can run; the loop stops at the first started activity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static void seeVersion(int code) {
		// A launch stores 1 here (see newVersionCodeShowsGuideOnceAndStoresIt), so 1 counts as
		// seen and 0 as an older version.
		AppPreferences.getInstance().putInt("VERSION_CODE", code);
	}

	@Test
	public void firstLaunchShowsGuideWhoseButtonOpensShop() {
		Intent guide = launch();
		assertEquals(GuideActivity.class.getName(), screen(guide));
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
		// The guide has 3 pages, so index 2 is the last one.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// The looper is idled so the last page is laid out and shown; find skips views that are
		// not shown.
		shadowOf(Looper.getMainLooper()).idle();
		Button start = find(pager, Button.class);
		assertEquals("开始体验", start.getText().toString());
		start.performClick();
		assertEquals("com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity",
				screen(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void laterLaunchWithoutStoredUserOpensShop() {
		seeVersion(1);
		assertEquals("com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity", screen(launch()));
		assertFalse(AppSettings.isLoggedIn());
	}

	@Test
	public void newVersionCodeShowsGuideOnceAndStoresIt() {
		seeVersion(0);
		assertEquals(GuideActivity.class.getName(), screen(launch()));
		// The launch showing the guide has stored code 1, so a second launch skips the guide.
		assertEquals(1, AppPreferences.getInstance().getInt("VERSION_CODE", -1));
		assertEquals("com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity", screen(launch()));
	}

	/** A stored user and no network: the offline time decides. */
	private void storedUserOffline(long offlineMinutes, String lastLoginTime) {
		seeVersion(1);
		LoginController.LoginInfo info = new LoginController.LoginInfo();
		info.account = "student1";
		info.password = "x";
		// The user row, the uid and the last login fields together make a stored user; the session
		// is read from "1001sid", that is, the uid followed by "sid".
		UserDao.insertUser("1001", info);
		AppSettings.setUid("1001");
		AppPreferences pref = AppPreferences.getInstance();
		pref.putString(AppPreferences.uidKey, "1001");
		pref.putString("1001sid", "s-1");
		pref.putString(AppPreferences.lastNameKey, "student1");
		pref.putInt(AppPreferences.lastLoginKey, 1);
		pref.putString(AppPreferences.lastLoginTimeKey, lastLoginTime);
		// The offline time left, in minutes as the parameter is named: 0 means used up.
		AppPreference.getInstance().putLong("offline_use_time", offlineMinutes);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the launch see no connection, so the offline rules apply.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void offlineTimeLeftKeepsTodaysSession() {
		// 100 minutes left and a last login today: the stored session is restored and the course
		// screen opens.
		storedUserOffline(100, DateUtil.format(new Date()));
		assertEquals(CourseActivity.class.getName(), screen(launch()));
		assertTrue(AppSettings.isLoggedIn());
		assertEquals("student1", AppSettings.getSession());
		assertEquals("s-1", AppSettings.getSid());
	}

	@Test
	public void offlineTimeUsedUpLogsOut() {
		// With 0 minutes left the launch logs the user out, goes to the shop and shows the
		// offline-time toast.
		storedUserOffline(0, DateUtil.format(new Date()));
		assertEquals("com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity", screen(launch()));
		assertFalse(AppSettings.isLoggedIn());
		assertEquals("您的离线时长已用完，请联网后重新认证", ShadowToast.getTextOfLatestToast());
	}

	private static <T> T find(View view, Class<T> cls) {
		// The search is depth first and returns the first shown instance; views that are not
		// shown, and what lies under them, are skipped, so a page not yet laid out is not found.
		if (cls.isInstance(view) && view.isShown()) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T b = find(((ViewGroup) view).getChildAt(i), cls);
				if (b != null) {
					return b;
				}
			}
		}
		// Null when no shown view of the class is found.
		return null;
	}
}
