package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
	private Accounts.Account me;

	@Before
	public void login() {
		me = Accounts.find("student01");
		AppSettings.setToken(me.uid);
		AppSettings.setLoggedIn(true);
		Subject course = new Subject(); // the course list the app keeps (the notes list joins it)
		course.setSubjectid("101");
		course.setSubjectname("会计基础");
		CourseDb.saveSubject(course);
	}

	private static NoteEndpoints notes() {
		return server.area(NoteEndpoints.class);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent extras) {
		return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private NoteEditActivity edit(String videoId) {
		return open(NoteEditActivity.class, new Intent().putExtra("Uid", me.uid).putExtra("Cware_Id", "3101")
				.putExtra("Video_Id", videoId).putExtra("Course_Id", "101").putExtra("Course_Name", "会计基础")
				.putExtra("Video_Name", "第三讲"));
	}

	private static TextView right(NoteEditActivity a) {
		return ((com.obdera.chinaacc.mobileClass.phone.shop.widget.TitleBarViewWithoutCart) a.findViewById(R.id.title_bar))
				.getActionTextView();
	}

	private boolean local(String videoId, String content) {
		android.database.Cursor c = new NoteManager(RuntimeEnvironment.getApplication()).queryByVideo(me.uid, "3101", videoId);
		boolean found = c.moveToFirst() && content.equals(c.getString(c.getColumnIndex("content")));
		c.close();
		return found;
	}

	private ListView openList() {
		NoteListActivity a = open(NoteListActivity.class, new Intent().putExtra("courseId", "101").putExtra("courseName",
				"会计基础"));
		ListView list = a.findViewById(android.R.id.list);
		long mine = notes().notes.stream().filter(n -> n.uid.equals(me.uid) && "101".equals(n.courseId)).count();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == mine);
		return list;
	}

	@Test
	public void courseNotesFetchedWhenNoneLocalWithTimesIn24Hours() {
		Calendar noonYesterday = Calendar.getInstance();
		noonYesterday.add(Calendar.DATE, -1);
		noonYesterday.set(Calendar.HOUR_OF_DAY, 12);
		noonYesterday.set(Calendar.MINUTE, 30);
		NoteEndpoints.Note n = new NoteEndpoints.Note();
		n.uid = me.uid;
		n.courseId = "101";
		n.cwareId = "3101";
		n.videoId = "v1009";
		n.videoName = "第九讲";
		n.content = "中午写的笔记";
		n.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(noonYesterday.getTime());
		synchronized (notes()) {
			notes().notes.add(n);
		}
		ListView list = openList();
		String shown = null;
		for (int i = 0; i < list.getChildCount() || shown == null && i < 20; i++) {
			TextView content = list.getChildAt(i).findViewById(R.id.content);
			if ("中午写的笔记".equals(content.getText().toString())) {
				shown = ((TextView) list.getChildAt(i).findViewById(R.id.time)).getText().toString();
			}
		}
		// 12:30 yesterday is less than a day ago before 12:30 today (read as 00:30 it never is).
		Calendar now = Calendar.getInstance();
		boolean morning = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 12 * 60 + 30;
		assertEquals(morning ? "今天" : "昨天", shown);
	}

	@Test
	public void newNoteOnVideoSavedOnServerThenLocally() {
		NoteEditActivity a = edit("v1003");
		((EditText) a.findViewById(R.id.edit)).setText("复式记账的原理");
		right(a).performClick(); // 保存
		waitFor(() -> local("v1003", "复式记账的原理"));
		assertEquals("复式记账的原理", notes().find(me.uid, "3101", "v1003").content);
		assertEquals("101", notes().find(me.uid, "3101", "v1003").courseId);
	}

	@Test
	public void viewThenEditNoteSavesChangedText() {
		NoteEditActivity first = edit("v1004");
		((EditText) first.findViewById(R.id.edit)).setText("初稿");
		right(first).performClick();
		waitFor(() -> local("v1004", "初稿"));

		NoteEditActivity a = edit("v1004"); // a stored note opens for viewing
		EditText text = a.findViewById(R.id.edit);
		assertEquals("初稿", text.getText().toString());
		assertEquals(false, text.isEnabled());
		right(a).performClick(); // 编辑
		text.setText("改过的笔记");
		right(a).performClick(); // 保存
		waitFor(() -> local("v1004", "改过的笔记"));
		assertEquals("改过的笔记", notes().find(me.uid, "3101", "v1004").content);
	}

	@Test
	public void deleteAsksThenDeletesOnServerThenLocally() {
		ListView list = openList();
		int before = list.getAdapter().getCount();
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		DialogUtil.confirmDialog.getContentWidget().getPositiveButton().performClick(); // 是
		waitFor(() -> list.getAdapter().getCount() == before - 1);
		synchronized (notes()) {
			assertEquals(before - 1, notes().notes.stream().filter(n -> n.uid.equals(me.uid) && "101".equals(n.courseId)).count());
		}
	}
}
