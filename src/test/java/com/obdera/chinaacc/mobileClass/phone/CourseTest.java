/*
 * Drives the course screens (my courses, the classes of a subject, the videos of a class, study
 * history, favourites) and study sync against the shared server's course and exam areas. Each test
 * seeds data on the server or in the local databases, opens an activity through the CourseTestBase
 * helpers, and polls with waitFor until a list or widget shows it. It then checks the Intent the
 * activity started. tapped() finds the clickable view inside a widget, and position() reads a
 * saved play position from c_history. The sync tests run one SyncService pass and wait for the
 * server's maps or a broadcast.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.obdera.chinaacc.mobileClass.phone.app.widget.OverallStateWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.StudyStateWidget;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.frame.util.DateUtil;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Accounts;
import stubserver.CourseEndpoints;
import stubserver.ExamEndpoints;

/** My courses, the classes of a subject, the videos of a class, history, favourites, study sync. */
public class CourseTest extends CourseTestBase {
	@Test
	public void myCoursesShowsOwnedSubjectsKeepsThemOfflineAndReloads() {
		courses().own(me, "1001", 10);
		CourseActivity a = open(CourseActivity.class, new Intent());
		ExpandableListView list = find(root(a), ExpandableListView.class);
		// The list fills from a server answer on another thread, so its count is polled instead of
		// asserted.
		waitFor(() -> subjectsShown(list) == 1);
		assertEquals("初级会计实务", ((Subject) list.getExpandableListAdapter().getChild(0, 0)).getSubjectname());
		// a payment elsewhere (content://observer/change) reloads from the server
		courses().own(me, "2001", 10);
		// Notifying changeUri makes the already open screen reload from the server, taking the
		// count from 1 to 2.
		app().getContentResolver().notifyChange(CourseActivity.changeUri, null);
		waitFor(() -> subjectsShown(list) == 2);
		courses().own(me, "1002", 10); // pull-to-refresh reloads too
		pull(list);
		waitFor(() -> subjectsShown(list) == 3);
		// offline, the cached courses still show
		offline(true);
		// A fresh screen opened offline shows the three subjects from the last online load, which
		// are served from the local cache.
		ExpandableListView cached = find(root(open(CourseActivity.class, new Intent())), ExpandableListView.class);
		waitFor(() -> subjectsShown(cached) == 3);
		offline(false);
		// a subject opens its classes; the title action opens the shop
		list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		assertEquals(CwareActivity.class.getName(), started(a).getComponent().getClassName());
		// Logging out and notifying logoutUri makes the screen start ShoppingCenterActivity. The
		// wait checks the latest started intent, because CwareActivity was started just before.
		AppSettings.setLoggedIn(false);
		app().getContentResolver().notifyChange(SettingMainActivity.logoutUri, null);
		waitFor(() -> {
			Intent i = started(a);
			return i != null && ShoppingCenterActivity.class.getName().equals(i.getComponent().getClassName());
		});
	}

	@Test
	public void classScreenCountsTheAnswersOfTheLastSevenDays() {
		myCourses("1001", 10);
		ExamEndpoints exams = server.area(ExamEndpoints.class);
		// One sheet is dated now and one far in the past; each has two answers, so a count of "2题"
		// shows that only the recent sheet counts.
		for (String time : new String[] { DateUtil.format(new Date()), "2000-01-03 08:00:00" }) {
			ExamEndpoints.Sheet s = new ExamEndpoints.Sheet();
			s.uid = me.uid;
			s.subjectId = "1001";
			s.answersJson = "{\"createTime\":\"" + time + "\",\"answers\":[{\"questionID\":\"90001\",\"userAnswer\":\"B\"},"
					+ "{\"questionID\":\"90002\",\"userAnswer\":\"A\"}]}";
			// Server threads read the sheets list, so it is changed under the area's lock.
			synchronized (exams) {
				exams.sheets.add(s);
			}
		}
		OverallStateWidget state = find(root(classes()), OverallStateWidget.class);
		// Item 2 of the widget's group holds the question count in its bottom view.
		TextView questions = ((OverallStateWidget.StatItem) state.getGroup().getChildAt(2)).getBottomView();
		waitFor(() -> questions.getText().toString().equals("2题"));
	}

	@Test
	public void classesOpenVideosCentresNeedPurchaseAndMenuRoutes() {
		CwareActivity a = classes();
		ListView list = find(root(a), ListView.class);
		// Adapter positions include the list's header views, so the first class sits at
		// getHeaderViewsCount().
		Cware base = (Cware) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("初级会计实务基础班", base.getCwareName());
		list.performItemClick(list, list.getHeaderViewsCount(), 0);
		Intent i = started(a);
		assertEquals(CourseDownloadActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("10011", ((Cware) i.getSerializableExtra("cware")).getCwareID());
		// not bought: a centre does not open the papers
		list.performItemClick(list, list.getHeaderViewsCount() + 2, 0);
		// A null from started() means the click launched no activity.
		assertEquals(null, started(a));
		// the overflow menu's item 5 (study history) opens without purchase
		a.findViewById(8918).performClick(); // the title bar's action
		android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = find(menu.getContentView(), ListView.class);
		items.performItemClick(items, 5, 5);
		assertEquals(CourseHistoryActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void videosOfAClassFreeForTrialAllForOwnerAndOpenThePlayer() {
		CourseDownloadActivity trial = videos("cw10021", "10021", 1);
		// Before purchase the class lists only its free video, so one row shows.
		assertEquals(1, subjectsShown(find(root(trial), ExpandableListView.class))); // the free video only
		trial.onChildItemClick(0, 0);
		assertEquals(CourseClassNewActivity.class.getName(), started(trial).getComponent().getClassName());
		myCourses("1002", 10);
		// After the purchase the screen still shows the cached one-video list; only the pull
		// reloads it with both videos.
		CourseDownloadActivity owned = videos("cw10021", "10021", 1); // the cached list, until pulled
		pull(find(root(owned), ExpandableListView.class));
		waitFor(() -> subjectsShown(find(root(owned), ExpandableListView.class)) == 2);
		owned.onChildItemClick(0, 1);
		Intent i = started(owned);
		assertEquals(CourseClassNewActivity.class.getName(), i.getComponent().getClassName());
		// Child 1 is passed on as videoIndex 1, so the player opens the second video.
		assertEquals(1, i.getIntExtra("videoIndex", -1));
		// another user who did not buy sees the cached list, but a paid video does not play
		login();
		CourseDownloadActivity visitor = videos("cw10021", "10021", 1);
		visitor.onChildItemClick(0, 1);
		assertEquals(null, started(visitor));
	}

	@Test
	public void studyStateHistoryAndFavouritesOpenThePlayer() {
		CourseDownloadActivity list = ownedVideos(10);
		TextView banner = list.findViewById(R.id.messageTextView); // the subject's promo message
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertTrue(banner.getText().toString().contains("习题精讲"));
		classes();
		// The history row records video v1001102 at play position 910 for this user; the header
		// and the history screen both read it.
		new LocalDataStore(app()).insertHistory("1001", "10011", "1", "v1001102", 910, me.uid);
		// the header of my courses shows the last video and opens the player on it
		CourseActivity my = open(CourseActivity.class, new Intent());
		StudyStateWidget state = find(root(my), StudyStateWidget.class);
		waitFor(() -> state.getVisibility() == View.VISIBLE);
		assertTrue(state.getTextView().getText().toString().contains("会计基本假设"));
		tapped(state).performClick(); // 继续学习
		waitFor(() -> {
			Intent play = started(my);
			// The player is told where it was opened from through the "from" extra,
			// "CourseActivity" here and "HistoryActivity" for the history screen.
			return play != null && "CourseActivity".equals(play.getStringExtra("from"))
					&& "v1001102".equals(play.getStringExtra("videoID"));
		});
		// history (from the class menu) opens the player where it was left
		CourseHistoryActivity h = open(CourseHistoryActivity.class, new Intent()
				.putExtra(CwareActivity.courseIdExtra, "1001").putExtra(CwareActivity.courseNameExtra, "初级会计实务"));
		ListView hl = h.findViewById(R.id.historyList);
		waitFor(() -> hl.getAdapter() != null && hl.getAdapter().getCount() == 1);
		hl.performItemClick(hl, 0, 0);
		Intent play = started(h);
		assertEquals("HistoryActivity", play.getStringExtra("from"));
		assertEquals("v1001102", play.getStringExtra("videoID"));
		// a favourite video opens the player; removing it empties the list
		FavoriteDao.addFavorite("v1001104", "货币资金", "2", me.uid, "10011", "1001");
		CourseStoreActivity f = open(CourseStoreActivity.class, new Intent()
				.putExtra(CwareActivity.courseIdExtra, "1001").putExtra(CwareActivity.courseNameExtra, "初级会计实务"));
		ListView fl = f.findViewById(R.id.course_store);
		// The favourites list is filled when the screen opens, so its count is asserted without
		// waiting.
		assertEquals(1, fl.getAdapter().getCount());
		fl.performItemClick(fl, 0, 0);
		assertEquals(CourseClassNewActivity.class.getName(), started(f).getComponent().getClassName());
		FavoriteDao.removeFavorite("v1001104", "2", me.uid, "10011");
		assertEquals(0, FavoriteDao.getFavoriteList(me.uid, "1001").size());
	}

	@Test
	public void studyStateHeaderStartsThePlayerOnTheVideo() {
		ownedVideos(10); // the class's chapters are kept, as after a visit
		new LocalDataStore(app()).insertHistory("1001", "10011", "1", "v1001102", 910, me.uid);
		CourseActivity my = open(CourseActivity.class, new Intent());
		StudyStateWidget state = find(root(my), StudyStateWidget.class);
		waitFor(() -> state.getVisibility() == View.VISIBLE);
		tapped(state).performClick();
		waitFor(() -> shadowOf(my).peekNextStartedActivity() != null);
		// The player is built from the Intent the header started, and its title shows the name of
		// the history's video.
		CourseClassNewActivity player = Robolectric.buildActivity(CourseClassNewActivity.class, started(my)).setup().get();
		assertEquals("会计基本假设", ((TextView) player.findViewById(R.id.player_titleTextView)).getText().toString());
	}

	@Test
	public void aSubjectWithoutCoursesKeepsTheOtherSubjects() {
		// Subject 71 has no courseList; parsing still returns both groups, and group 1 keeps its
		// course 7201.
		java.util.List<com.obdera.chinaacc.mobileClass.phone.bean.Major> groups = com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser
				.getInstance(app()).parseCourseList("{\"uid\":\"" + me.uid + "\",\"code\":\"1\",\"myCourseList\":[{\"subjectList\":["
						+ "{\"eduSubjectID\":\"71\",\"eduSubjectName\":\"a\"},"
						+ "{\"eduSubjectID\":\"72\",\"eduSubjectName\":\"b\",\"courseList\":[{\"courseID\":\"7201\",\"mobileTitle\":\"t\"}]}]}]}");
		assertEquals(2, groups.size());
		assertEquals("7201", groups.get(1).getSubjects().get(0).getSubjectid());
	}

	@Test
	public void studyStateHeaderShowsTheLatestStudyOfTheDay() {
		ownedVideos(10);
		// This row is inserted by hand with today's midnight as update time, so the insertHistory
		// that follows is the later study of the day and the header must show its video.
		com.obdera.frame.db.DatabaseUtil.getInstance().execSQL("insert into c_history (subjectid, cwareid, chapterid,"
				+ " videoid, userid, lastplayposition, updatetime) values (?,?,?,?,?,?,?)", new Object[] { "1001", "10011",
						"1", "v1001101", me.uid, 60, com.obdera.frame.util.DateUtil.formatDate(new java.util.Date()) + " 00:00:00" });
		new LocalDataStore(app()).insertHistory("1001", "10011", "1", "v1001102", 910, me.uid); // studied later today
		StudyStateWidget state = find(root(open(CourseActivity.class, new Intent())), StudyStateWidget.class);
		waitFor(() -> state.getVisibility() == View.VISIBLE);
		assertTrue(state.getTextView().getText().toString().contains("会计基本假设"));
	}

	/** The view of a group that takes taps. */
	static View tapped(View v) {
		// The search is depth-first: a view with a click listener is returned before its children,
		// and null comes back when no view in the tree has one.
		if (v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = tapped(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	int position(String videoId) {
		android.database.Cursor c = com.obdera.frame.db.DatabaseUtil.getInstance().rawQuery(
				"select lastplayposition from c_history where videoid = ? and userid = ?", new String[] { videoId, me.uid });
		// -1 stands for no history row for that video and user, so the later wait keeps polling
		// until the fetched row lands.
		int p = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return p;
	}

	@Test
	public void refusedBehaviourUploadKeepsTheActions() {
		com.obdera.frame.db.DatabaseUtil.getInstance().execSQL("insert into user_study_action (cwareid, userid, videoid,"
				+ " jyid, studytime, duration, videoplayposition) values (?,?,?,?,?,?,?)", new Object[] { "10011", me.uid,
						"v1001101", "n1", "2026-12-16 09:00:00", 120, 300 });
		String key = server.settings.getProperty("PERSONAL_KEY3");
		// The server answers "-1" while the key differs; the finally block restores it so later
		// tests on the shared server are not refused.
		server.settings.setProperty("PERSONAL_KEY3", key + "-other"); // the stand-in answers "-1"
		try {
			Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
			// The behaviorDoneAction broadcast marks the end of the behaviour upload whether or
			// not the server accepted it.
			waitFor(() -> shadowOf(app()).getBroadcastIntents().stream()
					.anyMatch(i -> SyncService.behaviorDoneAction.equals(i.getAction())));
		} finally {
			server.settings.setProperty("PERSONAL_KEY3", key);
		}
		// The refused upload leaves the study action rows in the local table.
		assertFalse(new com.obdera.chinaacc.mobileClass.phone.app.db.UserActionService(app()).getStudyActionsJson(me.uid)
				.isEmpty());
	}

	@Test
	public void syncUploadsHistoryAndBehaviourAndFetchesItBack() {
		courses().own(me, "1001", 10);
		classes();
		new LocalDataStore(app()).insertHistory("1001", "10011", "1", "v1001101", 750, me.uid);
		// The position set after insertHistory replaces 750 with 300, and the server must receive
		// 300 as nextBeginTime.
		new LocalDataStore(app()).updatePlayPosition("v1001101", "1", "10011", "1001", 300, me.uid);
		CourseEndpoints.HistoryEntry other = new CourseEndpoints.HistoryEntry(); // heard on another device
		other.uid = me.uid;
		other.cwareId = "10011";
		other.videoId = "v1001103";
		other.nextBeginTime = "120";
		other.updateTime = "2026-01-02 10:00:00";
		// Server history entries are keyed per user by "cwareId/videoId".
		courses().histories.computeIfAbsent(me.uid, k -> new java.util.concurrent.ConcurrentHashMap<>())
				.put("10011/v1001103", other);
		com.obdera.frame.db.DatabaseUtil.getInstance().execSQL("insert into user_study_action (cwareid, userid, videoid,"
				+ " jyid, studytime, duration, videoplayposition) values (?,?,?,?,?,?,?)", new Object[] { "10011", me.uid,
						"v1001101", "n1", "2026-12-16 09:00:00", 120, 300 });
		SyncService sync = Robolectric.buildService(SyncService.class).create().startCommand(0, 1).get();
		// The behaviour upload and the history upload are awaited separately, because each
		// finishes on its own.
		waitFor(() -> courses().behaviours.containsKey(me.uid)); // the study behaviour reached the server
		waitFor(() -> courses().histories.get(me.uid).containsKey("10011/v1001101"));
		assertEquals("300", courses().histories.get(me.uid).get("10011/v1001101").nextBeginTime);
		// The server's entry for v1001103, which the device never recorded, shows up in c_history
		// with its position of 120.
		waitFor(() -> position("v1001103") == 120); // fetched back into the local history
		// The service stops itself only after both the upload and the fetch have finished.
		waitFor(() -> shadowOf(sync).isStoppedBySelf()); // both done: the service stops
	}
}
