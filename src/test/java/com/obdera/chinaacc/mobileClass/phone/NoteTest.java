/*
 * Tests of the course-note screens against the stub server. Before each test the student01 account
 * is logged in and course 1001 is saved locally. The tests then drive NoteListActivity or
 * NoteEditActivity and check two stores: the server's note list in NoteEndpoints and the local
 * notes read through NoteManager. In the editor, the title bar's action text switches the note
 * between read-only viewing and editing and also saves it. Tests that add notes to the shared
 * server list hold its lock while doing so.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDb;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.note.NoteEditActivity;
import com.obdera.chinaacc.mobileClass.phone.note.NoteListActivity;
import com.obdera.chinaacc.mobileClass.phone.note.NoteManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Accounts;
import stubserver.NoteEndpoints;

/** Course notes: the list of a course, a new note, viewing and editing, deleting, 24-hour times. */
public class NoteTest extends AppTestBase {
	/**
	 * The stub account whose uid serves as the login token and as the owner of notes on the server
	 * and locally.
	 */
	private Accounts.Account me;

	/**
	 * Runs before each test, so every screen opens with student01's token, the logged-in flag set
	 * and course 1001 in the local course table.
	 */
	@Before
	public void login() {
		me = Accounts.find("student01");
		AppSettings.setToken(me.uid);
		AppSettings.setLoggedIn(true);
		Subject course = new Subject(); // the course list the app keeps (the notes list joins it)
		course.setSubjectid("1001");
		course.setSubjectname("初级会计实务");
		CourseDb.saveSubject(course);
	}

	/**
	 * The server's note area; the server thread reads the same list, which is why the tests add
	 * and remove notes under its lock.
	 */
	private static NoteEndpoints notes() {
		return server.area(NoteEndpoints.class);
	}

	/**
	 * Sets the target class on the given intent, so callers only supply extras; setup() takes the
	 * activity through create, start and resume before it is returned.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent extras) {
		return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/**
	 * Opens the editor on one video of courseware 10011 in course 1001. If no note for that video
	 * is stored locally, the editor opens empty and writable; a stored note opens read-only.
	 */
	private NoteEditActivity edit(String videoId) {
		return open(NoteEditActivity.class, new Intent().putExtra("Uid", me.uid).putExtra("Cware_Id", "10011")
				.putExtra("Video_Id", videoId).putExtra("Course_Id", "1001").putExtra("Course_Name", "初级会计实务")
				.putExtra("Video_Name", "会计信息质量要求"));
	}

	/**
	 * The title bar's action text, clicked as 编辑 to start editing and as 保存 to save.
	 */
	private static TextView right(NoteEditActivity a) {
		return ((com.obdera.chinaacc.mobileClass.phone.shop.widget.TitleBarViewWithoutCart) a.findViewById(R.id.title_bar))
				.getActionTextView();
	}

	/**
	 * True only if the first local note for the video has exactly this content; no row or
	 * different text gives false, and the cursor is closed in both cases.
	 */
	private boolean local(String videoId, String content) {
		android.database.Cursor c = new NoteManager(RuntimeEnvironment.getApplication()).queryByVideo(me.uid, "10011", videoId);
		boolean found = c.moveToFirst() && content.equals(c.getString(c.getColumnIndex("content")));
		c.close();
		return found;
	}

	/** The notes list of course 1001 with no note kept locally: it fetches them all (between header and footer). */
	private ListView openList() {
		// With no note kept locally, the list has to fetch from the server, which is what the row
		// count below relies on.
		CourseDb.deleteNotes(me.uid);
		NoteListActivity a = open(NoteListActivity.class, new Intent().putExtra("courseId", "1001").putExtra("courseName",
				"初级会计实务"));
		ListView list = a.findViewById(android.R.id.list);
		// Counts this user's server notes in course 1001. The list shows these plus a header and a
		// footer, so 3 notes mean 5 rows.
		long mine = notes().notes.stream().filter(n -> n.uid.equals(me.uid) && "1001".equals(n.courseId)).count();
		waitFor(() -> list.getCount() == mine + 2);
		return list;
	}

	private static View row(ListView list, String content) {
		// Starts at 1 and stops before the last index, skipping the header and footer; returns
		// null if no row shows the content.
		for (int i = 1; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (content.equals(((TextView) row.findViewById(R.id.content)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void courseNotesFetchedWhenNoneLocalWithTimesIn24Hours() {
		// Builds 12:30 yesterday in local time, written with HH so the stored hour is 12 and not
		// 00.
		Calendar noonYesterday = Calendar.getInstance();
		noonYesterday.add(Calendar.DATE, -1);
		noonYesterday.set(Calendar.HOUR_OF_DAY, 12);
		noonYesterday.set(Calendar.MINUTE, 30);
		NoteEndpoints.Note n = new NoteEndpoints.Note();
		n.uid = me.uid;
		n.courseId = "1001";
		n.cwareId = "10011";
		n.videoId = "v1001109";
		n.videoName = "第九讲";
		n.content = "中午写的笔记";
		n.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(noonYesterday.getTime());
		// The server thread may be reading the list while this thread adds to it.
		synchronized (notes()) {
			notes().notes.add(n);
		}
		View row = row(openList(), "中午写的笔记");
		String shown = ((TextView) row.findViewById(R.id.time)).getText().toString();
		// 12:30 yesterday is less than a day ago before 12:30 today (read as 00:30 it never is).
		Calendar now = Calendar.getInstance();
		// Compares minutes since midnight with 750 (12:30). At 09:15 it is 555 < 750, so 今天 is
		// expected; at 14:00 it is 840, so 昨天.
		boolean morning = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 12 * 60 + 30;
		assertEquals(morning ? "今天" : "昨天", shown);
	}

	@Test
	public void newNoteOnVideoSavedOnServerThenLocally() {
		// No note exists for v1001103, so the editor opens writable.
		NoteEditActivity a = edit("v1001103");
		((EditText) a.findViewById(R.id.edit)).setText("复式记账的原理");
		right(a).performClick(); // 保存
		// Once the local copy has appeared, the server is checked for the same content and for the
		// course id it was filed under.
		waitFor(() -> local("v1001103", "复式记账的原理"));
		assertEquals("复式记账的原理", notes().find(me.uid, "10011", "v1001103").content);
		assertEquals("1001", notes().find(me.uid, "10011", "v1001103").courseId);
	}

	@Test
	public void viewThenEditNoteSavesChangedText() {
		// Writes and saves a first note so that the second editor finds it stored.
		NoteEditActivity first = edit("v1001104");
		((EditText) first.findViewById(R.id.edit)).setText("初稿");
		right(first).performClick();
		waitFor(() -> local("v1001104", "初稿"));

		NoteEditActivity a = edit("v1001104"); // a stored note opens for viewing
		EditText text = a.findViewById(R.id.edit);
		assertEquals("初稿", text.getText().toString());
		// A disabled text field is how the view-only mode shows.
		assertEquals(false, text.isEnabled());
		right(a).performClick(); // 编辑
		text.setText("改过的笔记");
		// The same action text now saves the changed text to the server and then to the local
		// store.
		right(a).performClick(); // 保存
		waitFor(() -> local("v1001104", "改过的笔记"));
		assertEquals("改过的笔记", notes().find(me.uid, "10011", "v1001104").content);
	}

	@Test
	public void aStoredNoteStaysViewableWhenTheScreenIsRecreated() {
		// Stores a note first, so the recreated screen has something to show.
		NoteEditActivity first = edit("v1001105");
		((EditText) first.findViewById(R.id.edit)).setText("旋转前的笔记");
		right(first).performClick();
		waitFor(() -> local("v1001105", "旋转前的笔记"));

		// The controller is built by hand so that recreate() can be called on it.
		org.robolectric.android.controller.ActivityController<NoteEditActivity> c = Robolectric.buildActivity(
				NoteEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoteEditActivity.class)
						.putExtra("Uid", me.uid).putExtra("Cware_Id", "10011").putExtra("Video_Id", "v1001105")
						.putExtra("Course_Id", "1001").putExtra("Course_Name", "初级会计实务")
						.putExtra("Video_Name", "会计信息质量要求")).setup();
		c.recreate(); // e.g. the phone is turned
		EditText text = c.get().findViewById(R.id.edit);
		// After recreation, the stored text is still shown and the field is still read-only.
		assertEquals("旋转前的笔记", text.getText().toString());
		assertEquals(false, text.isEnabled());
	}

	/** A course list that once found no notes anywhere shows the notes a later visit fetches. */
	@Test
	public void notesFetchedOnALaterVisitAreShownAfterAnEmptyOne() {
		// student02 has no note in course 1001; the token switch makes the list load that
		// account's notes.
		Accounts.Account other = Accounts.find("student02"); // no note in course 1001
		AppSettings.setToken(other.uid);
		// Clearing local notes makes the first visit ask the server, which finds nothing and shows
		// the 暂无笔记 toast.
		CourseDb.deleteNotes(other.uid);
		org.robolectric.android.controller.ActivityController<NoteListActivity> c = Robolectric.buildActivity(
				NoteListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoteListActivity.class)
						.putExtra("courseId", "1001").putExtra("courseName", "初级会计实务")).setup();
		waitFor(() -> "暂无笔记".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

		// The note appears on the server only after the empty visit.
		NoteEndpoints.Note n = new NoteEndpoints.Note();
		n.uid = other.uid;
		n.courseId = "1001";
		n.cwareId = "10011";
		n.videoId = "v1001106";
		n.videoName = "第六讲";
		n.content = "后来写的笔记";
		n.updateTime = "2024-01-01 08:00:00";
		synchronized (notes()) {
			notes().notes.add(n);
		}
		// The note is removed again in finally so other tests that count server notes do not see
		// it.
		try {
			c.pause().resume(); // back to the list
			ListView list = c.get().findViewById(android.R.id.list);
			// One note plus header and footer gives 3 rows.
			waitFor(() -> list.getCount() == 3);
			assertNotNull(row(list, "后来写的笔记"));
		} finally {
			synchronized (notes()) {
				notes().notes.remove(n);
			}
		}
	}

	@Test
	public void deleteAsksThenDeletesOnServerThenLocally() {
		// Opens the list fetched from the server, which already holds the note of v1001102 that is
		// deleted here.
		ListView list = openList();
		int before = list.getCount();
		row(list, "会计主体、持续经营、会计分期、货币计量。").findViewById(R.id.delete).performClick();
		DialogUtil.confirmDialog.getContentWidget().getPositiveButton().performClick(); // 是
		// Waits until one row is gone, then checks that the note was removed both on the server
		// and locally.
		waitFor(() -> list.getCount() == before - 1);
		assertNull(notes().find(me.uid, "10011", "v1001102"));
		assertEquals(false, local("v1001102", "会计主体、持续经营、会计分期、货币计量。"));
	}
}
