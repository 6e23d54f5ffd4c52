/*
 * Drives push messages through the app as broadcasts and checks the results in three places: the
 * history provider's unread count, the menu badge, and the message list with the web page it
 * opens. Helpers push, unread and badge read this state directly, and each test builds its screens
 * with Robolectric. The last test compares the push and analytics services' recorded state before
 * and after one screen is resumed and paused.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static com.obdera.chinaacc.mobileClass.phone.AccountTest.app;
import static com.obdera.chinaacc.mobileClass.phone.AccountTest.field;
import static com.obdera.chinaacc.mobileClass.phone.AccountTest.next;
import static com.obdera.chinaacc.mobileClass.phone.AccountTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.UserProActivity;
import com.obdera.chinaacc.mobileClass.phone.jpush.JPushHistoryContentProvider;
import com.obdera.chinaacc.mobileClass.phone.jpush.MsgActivity;
import com.obdera.chinaacc.mobileClass.phone.jpush.WebActivity;
import com.umeng.analytics.MobclickAgent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Push messages: stored, counted, listed, opened; the push and analytics services hear of each screen. */
public class PushTest extends AppTestBase {

	/**
	 * The extra is a JSON object: empty when url is null, otherwise holding only a url key. The
	 * main looper is idled afterwards so the broadcast is handled before the caller checks
	 * anything.
	 */
	static void push(String title, String text, String url) {
		app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, title)
				.putExtra(JPushInterface.EXTRA_MESSAGE, text)
				.putExtra(JPushInterface.EXTRA_EXTRA, url == null ? "{}" : "{\"url\":\"" + url + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts history rows whose state is 0, the unread ones. The query yields one row with one
	 * column, and try-with-resources closes the cursor.
	 */
	static int unread() {
		try (Cursor c = app().getContentResolver().query(JPushHistoryContentProvider.CONTENT_URI,
				new String[] { "count(_id)" }, "state=?", new String[] { "0" }, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/**
	 * Reads badgeCount from the menu adapter held by the activity's menuBar, one field lookup at a
	 * time.
	 */
	static int badge(Object activity) {
		return field(field(field(activity, "menuBar"), "menuAdapter"), "badgeCount");
	}

	@Test
	public void pushedMessageIsStoredAndCounted() {
		CourseActivity screen = Robolectric.buildActivity(CourseActivity.class).setup().get();
		assertEquals(0, badge(screen));
		push("开课提醒", "今晚八点直播", null);
		assertEquals(1, unread());
		waitFor(() -> badge(screen) == 1);
	}

	@Test
	public void listShowsMessagesMarksReadAndOpensPage() {
		push("新课上线", "财务管理新课", "http://127.0.0.1:" + server.port + "/activity/coupon.html");
		MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView list = field(field(msg, "fragment"), "listView");
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("[未读] 新课上线"));
		push("考试通知", "模拟考试开始", null);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// After the second push the first message sits at position 1, since the page this click
		// opens carries its title. Clicking it leaves one unread message.
		list.performItemClick(null, 1, 1);
		assertEquals(1, unread());
		Intent page = next(msg);
		assertEquals(WebActivity.class.getName(), screen(page));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) field(web, "webView")).getLastLoadedUrl());
		assertEquals("新课上线", web.titleBar.getTitleTextView().getText().toString());
		web.titleBar.getSlideView().performClick();
		assertTrue(web.isFinishing());
	}

	static int resumed() {
		// The greedy pattern drops everything up to the last '|', so a state of "x|y|3" yields 3.
		// setup resumes the screen (+1) and pause brings the count back.
		return Integer.parseInt(JPushInterface.state().replaceAll(".*\\|", ""));
	}

	@Test
	public void screensReportToPushAndAnalytics() {
		int before = resumed();
		String analytics = MobclickAgent.state();
		ActivityController<UserProActivity> c = Robolectric.buildActivity(UserProActivity.class).setup();
		assertEquals(before + 1, resumed());
		c.pause();
		assertEquals(before, resumed());
		// The analytics state must change exactly when the debug flag is off.
		assertEquals(!com.obdera.DebugConfig.isDebug, !analytics.equals(MobclickAgent.state()));
	}
}
