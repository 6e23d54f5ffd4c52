/*
 * Drives the question-and-answer screens under Robolectric against a stub server and checks what
 * each step leaves behind: list rows, intents started for a result with their request codes,
 * toasts, questions recorded by the stub server, local drafts and usage records. Before each test
 * the login step stores one account's uid and username in AppSettings and resets the double-tap
 * guard. Screens are built with open(), and because lists load and posts go out asynchronously,
 * checks poll with waitFor until the expected state appears or time runs out.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.db.UserAnswerInfoDbService;
import com.obdera.analysis.entity.DoaminType;
import com.obdera.analysis.entity.MobileSystem;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.DoubleClickGuard;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqAskActivity;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqCategoryActivity;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDisplayImgActivity;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqEliteActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Accounts;
import stubserver.FaqEndpoints;

/** Questions to teachers: a course's questions, a thread, asking (text, photo, voice), drafts, elite answers. */
public class FaqTest extends AppTestBase {
	/**
	 * Account from the stub server's account list; its uid is compared against question owners,
	 * draft owners and usage records.
	 */
	private Accounts.Account me;

	@Before
	public void login() {
		// Uses the uid as both token and user id, so the stub server and the local stores match
		// rows by the same value.
		me = Accounts.find("student01");
		AppSettings.setToken(me.uid);
		AppSettings.setUserId(me.uid);
		AppSettings.setSession(me.username);
		AppSettings.setLoggedIn(true);
		DoubleClickGuard.lastClickTime = 0; // process state: a tap in the previous test is no double tap here
	}

	private static FaqEndpoints faqs() {
		return server.area(FaqEndpoints.class);
	}

	/** A question about exam question 90001 on board 10011, as the exam screen passes it to the thread. */
	private static FaqItem examQuestion() {
		// The thread test reads these values back as boardID 10011 and questionID 90001, so the
		// setters carry those fields under their own names.
		FaqItem q = new FaqItem();
		q.setGrade("2");
		q.setTeacherName("90001");
		q.setCreateTime("10011");
		q.setAnswerTime("会计的基本职能是（ ）。");
		return q;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent extras) {
		// Points the given intent at the screen class and runs the full setup lifecycle, so the
		// screen's first load has already started when this returns.
		return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static FaqAskActivity ask(String boardId, String draftId) {
		// FROM names the thread screen, so the ask screen behaves as if opened from a thread. A
		// null draftId starts a new question; a draft's id reopens it.
		return open(FaqAskActivity.class, new Intent().putExtra("boardID", boardId).putExtra("questionID", "90001")
				.putExtra("questionName", "会计的基本职能是（ ）。").putExtra("faqType", "2").putExtra("_id", draftId)
				.putExtra("FROM", FaqDetailsActivity.class.getName()));
	}

	/** Types the text and taps the title bar's submit action. */
	private static void submit(FaqAskActivity a, String text) {
		EditText input = a.findViewById(R.id.ask_text);
		input.setText(text);
		// Marks the input as the focused view before the action runs, as it would be after the
		// user typed.
		shadowOf(a).setCurrentFocus(input);
		a.titleBar.getActionTextView().performClick();
	}

	private static boolean asked(String part) {
		// Takes the endpoints object's lock while streaming its question list, because the polling
		// test reads that list while the app's requests are still being served.
		synchronized (faqs()) {
			return faqs().faqs.stream().anyMatch(q -> q.content.contains(part));
		}
	}

	@Test
	public void courseQuestionsListDraftsFirstAndOpenByKind() {
		new LocalDataStore(RuntimeEnvironment.getApplication()).insertUnsubmittedFaq("d1", me.uid, me.username, "90001",
				"q", "10011", "还没提交的问题", "t", "2", "", "", "", "", "", "2020-01-01 10:00:00", "", "0", me.uid);
		FaqCategoryActivity a = open(FaqCategoryActivity.class, new Intent().putExtra("courseId", "1001").putExtra(
				"courseName", "初级会计实务"));
		ListView list = a.findViewById(R.id.lv_faq_elite);
		// Counts the stub server's questions that belong to this user and whose board maps to
		// course 1001; these are the rows the course list should show.
		long mine = faqs().faqs.stream().filter(q -> q.uid.equals(me.uid) && "1001".equals(faqs().boards.get(q.boardId))).count();
		int drafts = new LocalDataStore(a).getUnsubmittedFaqsByCourse(me.uid, me.uid).size(); // "d1" among them
		waitFor(() -> list.getCount() == mine + drafts + 2); // header, drafts, my questions of course 1001, footer
		// Rows are the header, then drafts from 1 to drafts, then server questions. With the
		// single draft d1, drafts is 1: row 1 is the draft and has a faqId, and row 2 is a server
		// question with none.
		assertTrue(((FaqItem) list.getItemAtPosition(drafts)).getFaqId() != null);
		assertNull(((FaqItem) list.getItemAtPosition(drafts + 1)).getFaqId());
		// Tapping the first draft reopens it for editing, so the started intent carries the
		// draft's faqId as "_id".
		list.performItemClick(null, 1, 1);
		IntentForResult draft = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(FaqAskActivity.class.getName(), draft.intent.getComponent().getClassName());
		assertEquals(119, draft.requestCode);
		assertEquals(((FaqItem) list.getItemAtPosition(1)).getFaqId(), draft.intent.getStringExtra("_id"));
		// The first server question sits right after the drafts and opens the thread screen
		// instead.
		list.performItemClick(null, drafts + 1, drafts + 1);
		IntentForResult item = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(FaqDetailsActivity.class.getName(), item.intent.getComponent().getClassName());
		assertEquals(112, item.requestCode);
		a.onLoadMore(); // items 41..60 (the first page was 1..40): none
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void courseQuestionsStopLoadingAndOfflineShowDraftsAndSavedListOnce() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the list is saved for offline use
		new LocalDataStore(RuntimeEnvironment.getApplication()).insertUnsubmittedFaq("d1", me.uid, me.username, "90001",
				"q", "10011", "还没提交的问题", "t", "2", "", "", "", "", "", "2020-01-01 10:00:00", "", "0", me.uid);
		Intent course = new Intent().putExtra("courseId", "1001").putExtra("courseName", "初级会计实务");
		FaqCategoryActivity a = open(FaqCategoryActivity.class, course);
		ListView list = a.findViewById(R.id.lv_faq_elite);
		long mine = faqs().faqs.stream().filter(q -> q.uid.equals(me.uid) && "1001".equals(faqs().boards.get(q.boardId))).count();
		int drafts = new LocalDataStore(a).getUnsubmittedFaqsByCourse(me.uid, me.uid).size();
		waitFor(() -> list.getCount() == mine + drafts + 2);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals(0, header.getLayoutParams().height); // no "loading" header over the arrived list

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next screen cannot load from the server and has to fall back
		// to the saved list.
		shadowOf(cm).setActiveNetworkInfo(null);
		FaqCategoryActivity offline = open(FaqCategoryActivity.class, course);
		ListView saved = offline.findViewById(R.id.lv_faq_elite);
		// Header and footer alone give 2 rows, so any count above 2 means drafts or saved rows
		// have arrived.
		waitFor(() -> saved.getCount() > 2);
		assertEquals(mine + drafts + 2, saved.getCount()); // drafts first, then the saved list
		assertTrue(((FaqItem) saved.getItemAtPosition(1)).getFaqId() != null);
		// A refresh while offline must not append the saved list a second time.
		offline.onRefresh();
		assertEquals(mine + drafts + 2, saved.getCount()); // pulling again while offline adds nothing twice
	}

	@Test
	public void savedListReadsBackOnlyFaqTypes() {
		// Storage is mounted, so the null read below reflects the type the cache accepts, not
		// unavailable storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Plants a File object under a cache key; reading it back must give null because it is not
		// one of the FAQ types.
		ObjectCache.writeCache(new java.io.File("/planted"), "planted");
		assertNull(ObjectCache.readCache("planted"));
	}

	@Test
	public void draftSentFromItsThreadReplacesOnlyItsOwnRow() {
		new LocalDataStore(RuntimeEnvironment.getApplication()).insertUnsubmittedFaq("d1", me.uid, me.username, "90001",
				"q", "10011", "还没提交的问题", "t", "2", "", "", "", "", "", "2020-01-01 10:00:00", "", "0", me.uid);
		FaqCategoryActivity a = open(FaqCategoryActivity.class, new Intent().putExtra("courseId", "1001").putExtra(
				"courseName", "初级会计实务"));
		ListView list = a.findViewById(R.id.lv_faq_elite);
		// More than 3 rows means header, the draft, at least one more row and the footer.
		waitFor(() -> list.getCount() > 3);
		int rows = list.getCount();
		FaqItem draft = (FaqItem) list.getItemAtPosition(1);
		FaqItem next = (FaqItem) list.getItemAtPosition(2);
		FaqItem sent = new FaqItem();
		sent.setSubjectId("已提交的问题");
		sent.setSubjectName(next.getSubjectName()); // the time it was asked
		// Builds the result the thread screen returns after sending a draft: the draft as faqQ,
		// the sent question as subques, and the row position as a string.
		Intent result = new Intent().putExtra("faqQ", draft).putExtra("subques", sent).putExtra("position", "1");
		// onActivityResult is protected, so it is called reflectively, with request 112 for the
		// thread and 11111, the code the ask screen returns after a submission.
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, 112),
				ReflectionHelpers.ClassParameter.from(int.class, 11111),
				ReflectionHelpers.ClassParameter.from(Intent.class, result));
		// Same row count: the draft row is replaced in place, not removed with a new row added.
		assertEquals(rows, list.getCount());
		assertEquals("已提交的问题", ((FaqItem) list.getItemAtPosition(1)).getSubjectId());
		assertEquals(next.getSubjectId(), ((FaqItem) list.getItemAtPosition(2)).getSubjectId()); // the next row stays
	}

	@Test
	public void threadShowsQuestionAndAnswerAndOpensAsk() {
		FaqDetailsActivity a = open(FaqDetailsActivity.class, new Intent().putExtra("question", examQuestion()));
		ListView list = a.findViewById(R.id.lv_faq_topic);
		// At least 3 rows: header, one question, footer.
		waitFor(() -> list.getCount() >= 3);
		FaqItem asked = null;
		// Skips the header and the footer. If no row holds the question text, asked stays null and
		// the next assertion fails.
		for (int i = 1; i < list.getCount() - 1; i++) {
			FaqItem item = (FaqItem) list.getItemAtPosition(i);
			asked = "为什么不选D？".equals(item.getSubjectId()) ? item : asked;
		}
		assertTrue(asked.getAuthor().getAvatar().contains("所以选B")); // the teacher's answer under the question
		a.findViewById(R.id.btn_ask).performClick();
		IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		// The ask screen opens for request 120 with the board and question taken from the item the
		// thread received.
		assertEquals(120, next.requestCode);
		assertEquals("10011", next.intent.getStringExtra("boardID"));
		assertEquals("90001", next.intent.getStringExtra("questionID"));
	}

	@Test
	public void askTextIsSavedOnServerAndEmptyQuestionRefused() throws Exception {
		FaqAskActivity a = ask("10011", null);
		// With empty text and nothing attached, the submission is refused with a toast.
		submit(a, "");
		assertEquals("没有可以提问的内容!", ShadowToast.getTextOfLatestToast());
		Thread.sleep(900); // taps within 800 ms of the last one are dropped
		submit(a, "借贷记账法怎么理解？");
		// Passes only once the stub server holds the question and the ask screen has finished.
		waitFor(() -> asked("借贷记账法怎么理解？") && a.isFinishing());
	}

	@Test
	public void askWithPhotoOnlyUploadsItThenSubmits() {
		FaqAskActivity a = ask("10011", null);
		// A bitmap under "data" is what a camera thumbnail result carries.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, 9528),
				ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				ReflectionHelpers.ClassParameter.from(Intent.class, photo));
		// Empty text this time, but the attached photo counts as content, unlike the earlier empty
		// submission.
		submit(a, "");
		// The photo is uploaded first, and the question's content refers to it by an img tag on
		// the stub server's upload path.
		waitFor(() -> asked("<img src=\"http://127.0.0.1:" + server.port + "/faq/upload/"));
	}

	@Test
	public void voiceOfferedByBoardRecordedAndUploaded() throws Exception {
		// Board 10021 hides the recorder, while board 10011 shows it once its check completes.
		assertEquals(View.INVISIBLE, waitForVoiceCheck(ask("10021", null)).getVisibility());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // recordings go to the SD card
		FaqAskActivity a = ask("10011", null);
		View record = waitForVoiceCheck(a);
		assertEquals(View.VISIBLE, record.getVisibility());
		record.performLongClick();
		// Waits up to 5000 ms until the static recording counter reaches 2 seconds.
		waitFor(() -> (int) ReflectionHelpers.getStaticField(FaqAskActivity.class, "recordSeconds") >= 2, 5000);
		long now = SystemClock.uptimeMillis();
		// Lifting the finger ends the recording.
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		File sound = new File((String) ReflectionHelpers.getField(a, "recordPath"));
		// Creates the recording's folder so the placeholder bytes below can be written at
		// recordPath.
		sound.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(sound)) {
			out.write(new byte[4000]); // the shadow recorder writes no sound
		}
		submit(a, "听听这段录音");
		// The voice upload is appended to the text after a cdel_voice tag.
		waitFor(() -> asked("听听这段录音<cdel_voice>http://127.0.0.1:" + server.port + "/faq/upload/"));
	}

	private static View waitForVoiceCheck(FaqAskActivity a) {
		View record = a.findViewById(R.id.widget_recorder);
		// Waits until the board's voice check has decided, either marking the recorder visible or
		// hiding it.
		waitFor(() -> (Boolean) ReflectionHelpers.getField(a, "recordVisible") || record.getVisibility() != View.VISIBLE);
		return record;
	}

	@Test
	public void leavingSavesDraftWhichReopensIsSubmittedAndRecorded() {
		FaqAskActivity a = ask("10011", null);
		((EditText) a.findViewById(R.id.ask_text)).setText("先存草稿");
		// Back with unsent text asks whether to keep it, and the confirm button saves it as a
		// draft.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		DialogUtil.confirmDialog.getContentWidget().getPositiveButton().performClick();
		// 11211 is the result returned for a saved draft, and its "_id" finds the row in the local
		// store.
		assertEquals(11211, shadowOf(a).getResultCode());
		String id = shadowOf(a).getResultIntent().getStringExtra("_id");
		LocalDataStore drafts = new LocalDataStore(RuntimeEnvironment.getApplication());
		assertEquals("先存草稿", drafts.getUnsubmittedFaq(id).getSubjectId());

		// Initialises the analysis agent before the reopened draft is submitted; the usage record
		// checked at the end comes from that submission.
		CdeleduAgent.init(RuntimeEnvironment.getApplication(), DoaminType.CHINAACC, MobileSystem.ANDROID_MOBILE);
		FaqAskActivity reopened = ask("10011", id);
		EditText input = reopened.findViewById(R.id.ask_text);
		assertEquals("先存草稿", input.getText().toString());
		submit(reopened, "先存草稿，再提交");
		waitFor(() -> asked("先存草稿，再提交") && reopened.isFinishing());
		assertEquals(11111, shadowOf(reopened).getResultCode());
		// After submission, looking up the draft's id returns an item without a faqId, so the
		// draft row is gone.
		assertNull(drafts.getUnsubmittedFaq(id).getFaqId());
		// The submission also leaves a usage record of data type faq and content type 2 for this
		// user.
		waitFor(() -> new UserAnswerInfoDbService(RuntimeEnvironment.getApplication()).getUserAnswerInfos().stream()
				.anyMatch(r -> "faq".equals(r.getDatatype()) && "2".equals(r.getContenttype()) && me.uid.equals(r.getUserid())));
	}

	@Test
	public void newQuestionStoresItsUsageRecordWithTypeAndBoard() {
		submit(ask("10011", null), "新问题也留下记录");
		// For a new question the record keeps the board id 10011 as its site course id.
		waitFor(() -> new UserAnswerInfoDbService(RuntimeEnvironment.getApplication()).getUserAnswerInfos().stream()
				.anyMatch(r -> "2".equals(r.getContenttype()) && "10011".equals(r.getSitecourseid()) && me.uid.equals(r.getUserid())));
	}

	@Test
	public void eliteAnswersAndPictureFullSize() throws Exception {
		FaqEliteActivity elite = open(FaqEliteActivity.class, new Intent().putExtra("question", examQuestion()));
		ListView list = elite.findViewById(R.id.lv_faq_elite);
		waitFor(() -> list.getCount() == 4); // both elite answers of question 90001
		// Elite answers open the thread with a plain start, not for a result.
		list.performItemClick(null, 1, 1);
		assertEquals(FaqDetailsActivity.class.getName(), shadowOf(elite).getNextStartedActivity().getComponent().getClassName());

		// Writes a real 60 by 40 JPEG so the display screen has a file to decode.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "q.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		FaqDisplayImgActivity shown = open(FaqDisplayImgActivity.class, new Intent().putExtra("path", picture.getPath())
				.putExtra("from", "FaqAskActivity"));
		ImageView image = shown.findViewById(R.id.imag);
		// The picture is shown with a matrix scale type, so it can be scaled and moved freely.
		assertTrue(image.getDrawable() != null && image.getScaleType() == ImageView.ScaleType.MATRIX);
	}
}
