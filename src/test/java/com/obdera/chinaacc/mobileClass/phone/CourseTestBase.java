/*
 * Gives course tests a logged-in user of their own, plus helpers that drive the course screens
 * under Robolectric. The @Before method creates a server account and writes its token, session and
 * name into AppSettings, so every screen opened afterwards runs as that user. The navigation
 * helpers build an activity, find its list by walking the view tree and block with waitFor until
 * the adapter holds the expected rows. ownedVideos chains myCourses, classes and videos in the
 * order a user taps through them. Other helpers switch the emulated network, read started intents
 * and fake a pull gesture.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseDownloadActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseHistoryActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseStoreActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingMainActivity;
import com.obdera.chinaacc.mobileClass.phone.app.widget.StudyStateWidget;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Accounts;
import stubserver.CourseEndpoints;

/** Logs a fresh account in and opens the course screens as the app does (shared by the course tests). */
public abstract class CourseTestBase extends AppTestBase {
	/**
	 * Counts logins across all tests in the JVM; with the System.nanoTime suffix it makes every
	 * generated username distinct, e.g. course3_ followed by the current nanoseconds.
	 */
	static int users;
	Accounts.Account me;

	@Before
	public void login() {
		me = Accounts.create("course" + (++users) + "_" + System.nanoTime(), "pw");
		// The session string "sid" + uid is stored on the server account first, and the same
		// string goes into AppSettings below, so the two sides hold one value.
		me.sessions.add("sid" + me.uid);
		AppSettings.setToken(me.uid);
		AppSettings.setSid("sid" + me.uid);
		AppSettings.setUserName(me.username);
		AppSettings.setLoggedIn(true);
	}

	static CourseEndpoints courses() {
		return server.area(CourseEndpoints.class);
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Points the given intent at the screen class and runs setup(), which takes the activity
	 * through create, start and resume before returning it.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent extras) {
		return Robolectric.buildActivity(screen, extras.setClass(app(), screen)).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return (V) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Passing true clears the active network so the app sees no connection; false installs a
	 * connected Wi-Fi network.
	 */
	static void offline(boolean off) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (off) {
			shadowOf(cm).setActiveNetworkInfo(null);
		} else {
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		}
	}

	/** The subjects my courses shows (child rows of every major). */
	static int subjectsShown(ExpandableListView list) {
		// A null adapter makes the loop end at once, so a list that is not yet filled counts 0 and
		// waitFor keeps polling.
		ExpandableListAdapter a = list.getExpandableListAdapter();
		int n = 0;
		for (int g = 0; a != null && g < a.getGroupCount(); g++) {
			n += a.getChildrenCount(g);
		}
		return n;
	}

	/**
	 * Takes the next started intent off Robolectric's queue, so a second call returns the one
	 * after it, or null.
	 */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the classes of subject 1001 (as my courses does) and waits for them. */
	CwareActivity classes() {
		Subject s = new Subject();
		s.setSubjectid("1001");
		s.setSubjectname("初级会计实务");
		// The user id is set to the subject id before the screen opens, as myCourses also does
		// after loading.
		AppSettings.setUserId("1001");
		CwareActivity a = open(CwareActivity.class, new Intent().putExtra(CwareActivity.subjectExtra, s));
		ListView list = find(root(a), ListView.class);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		return a;
	}

	/** Opens the videos of class 10011 and waits for the chapters. */
	CourseDownloadActivity videos() {
		return videos("cw10011", "10011", 2);
	}

	/** Opens the videos of a class and waits for its chapters. */
	CourseDownloadActivity videos(String cwId, String cwareId, int chapters) {
		Cware c = new Cware();
		c.setCwID(cwId);
		c.setCwareID(cwareId);
		CourseDownloadActivity a = open(CourseDownloadActivity.class, new Intent().putExtra("cware", c));
		ExpandableListView list = find(root(a), ExpandableListView.class);
		// Compares with == rather than >=, so a list that shows more chapters than expected keeps
		// the wait going until waitFor gives up.
		waitFor(() -> list.getExpandableListAdapter() != null
				&& list.getExpandableListAdapter().getGroupCount() == chapters);
		return a;
	}

	/** Buys the subject (daysAgo days ago) and opens my courses until it lists what I own. */
	void myCourses(String subjectId, int daysAgo) {
		// Records the purchase on the server first, so the list opened next loads it from there.
		courses().own(me, subjectId, daysAgo);
		ExpandableListView my = find(root(open(CourseActivity.class, new Intent())), ExpandableListView.class);
		// Done when the child rows across all majors equal the number of subjects the account
		// owns, e.g. one owned subject gives one row.
		waitFor(() -> subjectsShown(my) == me.ownedSubjects.size());
		AppSettings.setUserId(subjectId);
	}

	/** My courses, the classes of 1001, then the videos of class 10011 as its owner (bought daysAgo days ago). */
	CourseDownloadActivity ownedVideos(int daysAgo) {
		myCourses("1001", daysAgo);
		classes();
		CourseDownloadActivity a = videos();
		// subjectsShown counts the child rows of any expandable list, here the videos of all
		// chapters: the two chapters of class 10011 must show six between them.
		waitFor(() -> subjectsShown(find(root(a), ExpandableListView.class)) == 6);
		return a;
	}

	/** A pull-to-refresh gesture on a list. */
	static void pull(View list) {
		// Every event reuses one timestamp; the finger goes down at y 10, moves in 25 steps of 60
		// pixels to y 1500 and lifts there.
		long t = android.os.SystemClock.uptimeMillis();
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 1500; y += 60) {
			list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 1500, 0));
	}
}
