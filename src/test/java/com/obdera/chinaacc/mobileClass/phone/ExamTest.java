/*
 * Covers the exam part of the app: paper lists for a practice centre, the paper download service,
 * answering in ExamActivity, the answer card, results, the wrong-question book, favourites, usage
 * records and paper parsing. Before each test the server account student01 is given subject 1001,
 * its token, user id and private key go into settings, and the local subject tables are reset to
 * one subject row linked to that user. openPapers loads the centre's papers from the server into
 * the local database. Tests then read papers back with paper() and open ExamActivity with a cmd
 * extra that picks the mode: 0 a paper, 1 a point practice, 3 the wrong answers of a result, 4 the
 * wrong book, 5 favourites. Uploads and the server-side books are checked through the
 * ExamEndpoints object.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.db.UserDoProblemInfoDbService;
import com.obdera.analysis.entity.DoaminType;
import com.obdera.analysis.entity.MobileSystem;
import com.obdera.analysis.entity.UserDoProblemInfo;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamAnswerCardActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamPaperActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamResultActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamSingleQuestionActivity;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.exam.task.ExamDownloadService;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ViewFlow;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.frame.db.DatabaseUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.ExamEndpoints;

/** Papers, practice, answer card, results, wrong and favourite questions. */
public class ExamTest extends AppTestBase {
	static final String SUBJECT = "1001";
	String uid;
	ExamEndpoints exams;

	@Before
	public void login() {
		Accounts.Account account = Accounts.find("student01");
		uid = account.uid;
		account.ownedSubjects.add(SUBJECT);
		exams = server.area(ExamEndpoints.class);
		AppSettings.setToken(uid);
		AppSettings.setUserId(SUBJECT);
		AppSettings.setLoggedIn(true);
		// The app's private key is taken from the server's PERSONAL_KEY5 setting rather than fixed
		// in the test.
		AppPreferences.getInstance().putString(AppPreferences.privateKeyName, server.setting("PERSONAL_KEY5"));
		// Both deletes run before the inserts, so rerunning leaves exactly one subject row and one
		// user link instead of duplicates.
		DatabaseUtil.getInstance().execSQL("delete from c_user_major_subject where subjectid = ? and userid = ?", new Object[] { SUBJECT, uid });
		DatabaseUtil.getInstance().execSQL("delete from c_subject where subjectid = ?", new Object[] { SUBJECT });
		DatabaseUtil.getInstance().execSQL("insert into c_subject (subjectid, subjectname) values (?, ?)", new Object[] { SUBJECT, "会计基础" });
		DatabaseUtil.getInstance().execSQL("insert into c_user_major_subject (subjectid, userid) values (?, ?)",
				new Object[] { SUBJECT, uid });
	}

	static Center center() {
		Center c = new Center();
		c.setCenterID("501");
		c.setCenterName("章节练习");
		c.setSiteCourseId("9001");
		c.setCourseId(SUBJECT);
		return c;
	}

	/** The paper list as CwareActivity opens it for a centre row. */
	ExamPaperActivity openPapers() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamPaperActivity.class)
				.putExtra("center", center()).putExtra(CwareActivity.courseNameExtra, "会计基础");
		ExamPaperActivity a = Robolectric.buildActivity(ExamPaperActivity.class, i).setup().get();
		ListView list = a.findViewById(R.id.examPaperListView);
		// The count includes the pull-refresh header at position 0, so three items means at least
		// two paper rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		return a;
	}

	Paper paper(String viewId) {
		// Reads the local database, so it finds papers only after openPapers has stored them; a
		// view id such as 3001 differs from the stored paper id (31) used by the question tables.
		for (Paper p : QuizDao.listPapersByCenter("501")) {
			if (p.getPaperViewID().equals(viewId)) {
				return p;
			}
		}
		throw new AssertionError("no paper " + viewId);
	}

	static ExamActivity exam(Intent i) {
		i.setClass(RuntimeEnvironment.getApplication(), ExamActivity.class);
		ExamActivity a = Robolectric.buildActivity(ExamActivity.class, i).setup().get();
		ViewFlow flow = a.findViewById(R.id.viewflow);
		// Waits until a question page shows, or until the activity is finishing, in which case no
		// page ever appears.
		waitFor(() -> flow.getSelectedView() != null || a.isFinishing());
		return a;
	}

	/** Picks options (places in the list) of the question shown at index. */
	static void pick(ExamActivity a, int index, int... options) {
		ViewFlow flow = a.findViewById(R.id.viewflow);
		flow.setSelection(index);
		ListView lv = flow.getSelectedView().findViewById(R.id.question_opions_list);
		for (int o : options) {
			// Positions count the list's header row, so option 0 (A) is clicked at position 1;
			// several options are clicked in the order given, e.g. 3, 0, 1 picks D, A and B.
			lv.performItemClick(null, o + 1, 0); // one header row above the options
		}
	}

	static void show(ExamActivity a, String questionId) {
		((ViewFlow) a.findViewById(R.id.viewflow)).setSelection(a.questionList.indexOf(questionId));
	}

	/** Submits through the title action and its confirmation; returns the result screen's intent. */
	static Intent submit(ExamActivity a) {
		a.actionTextView.performClick();
		// Confirms through the dialog last stored in DialogUtil.confirmDialog.
		DialogUtil.confirmDialog.getContentWidget().getPositiveButton().performClick();
		// peek leaves the intent queued, so getNextStartedActivity can then take it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void paperListFromServerShowsDoneOverTotal() {
		ExamPaperActivity a = openPapers();
		ListView list = a.findViewById(R.id.examPaperListView);
		View row = list.getAdapter().getView(1, null, list); // row 0 is the pull-refresh header
		assertEquals("第一章 总论 练习", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
		// The done count is read from the database for paper 31, the stored id behind view id
		// 3001, over its four questions.
		assertEquals("已完成题量：" + QuizDao.countAnsweredQuestions(uid, "31") + "/4",
				((TextView) row.findViewById(R.id.doNumTextView)).getText().toString());
		// Clicking the row opens ExamActivity with the Paper as a serializable extra.
		list.performItemClick(row, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3001", ((Paper) next.getSerializableExtra("paper")).getPaperViewID());
	}

	@Test
	public void downloadServiceFetchesEveryPaperOfTheCentre() {
		ExamPaperActivity a = openPapers();
		// The title action starts ExamDownloadService with the centre as the int extra 501, though
		// the centre id is set as the string "501".
		a.titleBar.getActionTextView().performClick();
		Intent start = shadowOf(a).getNextStartedService();
		assertEquals(501, start.getIntExtra("centerID", 0));
		ServiceController<ExamDownloadService> service = Robolectric.buildService(ExamDownloadService.class, start).create();
		service.startCommand(0, 1);
		// Done once paper 32 has questions and the static centerID reads -2; paper 31's four ids
		// are then stored in order.
		waitFor(() -> !QuizDao.getPaperQuestionIds("32").isEmpty() && ExamDownloadService.centerID == -2);
		assertEquals(Arrays.asList("90001", "90002", "90003", "90004"), QuizDao.getPaperQuestionIds("31"));
	}

	@Test
	public void cancelledUpdateShowsItsNoticeOnce() {
		ExamPaperActivity a = openPapers();
		a.titleBar.getActionTextView().performClick();
		ServiceController<ExamDownloadService> service = Robolectric.buildService(ExamDownloadService.class,
				shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
		// Counting toasts before the cancel lets the test prove that exactly one notice appears.
		int toasts = ShadowToast.shownToastCount();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // bounded: a cancel bouncing back and forth never ends
		}
		// The service is destroyed before the toast checks, so a notice raised while it shuts down
		// is counted too.
		service.destroy();
		assertEquals("已取消更新", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	/** An update started from the list ends while the list, left and opened again, is on screen. */
	@Test
	public void updateEndingOnAReopenedListShowsItsNotice() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamPaperActivity.class)
				.putExtra("center", center()).putExtra(CwareActivity.courseNameExtra, "会计基础");
		org.robolectric.android.controller.ActivityController<ExamPaperActivity> first = Robolectric
				.buildActivity(ExamPaperActivity.class, i).setup();
		// The first list starts the update and is destroyed before the service runs; a second list
		// is open when the update ends, and the end notice must still show.
		first.get().titleBar.getActionTextView().performClick();
		Intent start = shadowOf(first.get()).getNextStartedService();
		first.pause().stop().destroy();
		openPapers();
		ServiceController<ExamDownloadService> service = Robolectric.buildService(ExamDownloadService.class, start).create();
		service.startCommand(0, 1);
		waitFor(() -> "试题更新完成".equals(ShadowToast.getTextOfLatestToast()));
		service.destroy();
	}

	/** A centre of the catalogue, opened from the class screen of an owned subject, lists its papers. */
	@Test
	public void catalogueCentreOfAnOwnedSubjectListsItsPapers() {
		// An empty subclass of CourseTestBase gives this test a fresh course user; its login
		// replaces the student01 token set in @Before.
		CourseTestBase c = new CourseTestBase() {};
		c.login();
		c.myCourses("1001", 0);
		CwareActivity w = c.classes();
		ListView list = CourseTestBase.find(CourseTestBase.root(w), ListView.class);
		// Header rows shift positions, so this clicks the third item below them, the centre row of
		// the catalogue.
		list.performItemClick(list, list.getHeaderViewsCount() + 2, 0);
		ExamPaperActivity p = Robolectric.buildActivity(ExamPaperActivity.class, CourseTestBase.started(w)).setup().get();
		ListView papers = p.findViewById(R.id.examPaperListView);
		waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() >= 3);
		assertEquals("第一章 总论 练习", ((TextView) papers.getAdapter().getView(1, null, papers).findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void takePaperScoresSavesWrongQuestionsAndUploads() {
		openPapers();
		// cmd 0 answers a whole paper, here view 3001 with four questions.
		ExamActivity a = exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center()));
		assertEquals(4, a.questionList.size());
		pick(a, 0, 1);          // B: right
		pick(a, 1, 0);          // A: wrong (C)
		pick(a, 2, 3, 0, 1);    // D, A, B: sorted ABD, right
		// The answer block of the page now shown, the third question, becomes visible.
		a.showAnswerButton.performClick();
		assertEquals(View.VISIBLE, ((ViewFlow) a.findViewById(R.id.viewflow)).getSelectedView().findViewById(R.id.answerLayout).getVisibility());
		// With no options, pick only moves to the fourth question, whose answer is typed.
		pick(a, 3);
		EditText text = ((ViewFlow) a.findViewById(R.id.viewflow)).getSelectedView().findViewById(R.id.inputAnswerEditText);
		text.setText("六大会计要素");
		Intent result = submit(a);
		assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("5.0", result.getStringExtra("totalScore"));
		// Only 90002 counts as wrong, and only 90001 and 90003 as right; the typed answer of 90004
		// is in neither list.
		assertEquals(Arrays.asList("90002"), result.getSerializableExtra("errorQuestionIds"));
		assertEquals(Arrays.asList("90001", "90003"), sorted(result.getSerializableExtra("rightQuestionIds")));
		List<String> wrongBook = QuizDao.getErrorQuestionIds(SUBJECT, uid);
		// A wrong answer goes into the local wrong book and a right one stays out.
		assertTrue(wrongBook.contains("90002") && !wrongBook.contains("90001"));
		waitFor(() -> uploaded("六大会计要素") != null);
		// The uploaded sheet that carries the typed text reports two right answers.
		assertEquals(2, uploaded("六大会计要素").right);
		assertTrue(exams.errorIds(uid).contains("90002"));
		// All four questions count as answered, the typed one included.
		assertEquals(4, QuizDao.countAnsweredQuestions(uid, "31"));

		// answered right the next time, the question leaves the wrong book
		ExamActivity again = exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center()));
		// Option 2 (C), the answer missed before, is picked for question 90002 this time.
		pick(again, 1, 2);
		submit(again);
		assertFalse(QuizDao.getErrorQuestionIds(SUBJECT, uid).contains("90002"));
	}

	@Test
	public void blankAnswerEditedFromItsStartIsSaved() {
		openPapers();
		ExamActivity a = exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center()));
		show(a, "90004");
		EditText text = ((ViewFlow) a.findViewById(R.id.viewflow)).getSelectedView().findViewById(R.id.inputAnswerEditText);
		text.setText("六大会计要素");
		text.getText().delete(0, 1); // the first character deleted
		// textAnswers follows every edit, deletions included, not only appended text.
		assertEquals("大会计要素", a.textAnswers.get("90004"));
		text.setText(""); // the whole answer cleared
		assertFalse(a.textAnswers.containsKey("90004"));
	}

	@Test
	public void progressIsSavedOnLeavingAndRestoredOnce() {
		openPapers();
		Intent i = new Intent().putExtra("cmd", 0).putExtra("paper", paper("3002")).putExtra("center", center());
		ExamActivity a = exam(i);
		pick(a, 0, 2);
		// Two seconds of main-looper time advance the answer timer by two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, a.progress); // the timer counts while the screen is shown
		// Leaving asks for confirmation; confirming saves the picks and the timer before the
		// screen finishes.
		a.onBackPressed();
		DialogUtil.confirmDialog.getContentWidget().getPositiveButton().performClick();
		assertTrue(a.isFinishing());
		ExamActivity back = exam(new Intent(i));
		// The reopened paper restores option index 2 for question 90011 and the elapsed 2.
		assertEquals(Arrays.asList(2), back.choiceAnswers.get("90011"));
		assertEquals(2, back.progress);
		// A third open gets nothing: saved progress is restored once and then dropped.
		assertTrue(exam(new Intent(i)).choiceAnswers.isEmpty());
	}

	@Test
	public void pointPracticeUploadsItsAnswers() {
		Video point = new Video();
		point.setPointid("p1");
		point.setPointname("借贷记账法");
		// cmd 1 practises the questions of a knowledge point passed as a Video carrying its point
		// id.
		ExamActivity a = exam(new Intent().putExtra("cmd", 1).putExtra("point", point));
		assertEquals(Arrays.asList("90101", "90102"), a.questionList);
		pick(a, 0, 0);
		pick(a, 1, 1, 0);
		Intent result = submit(a);
		assertEquals("3.0", result.getStringExtra("totalScore"));
		// The upload is found by the multiple-choice answer AB and must carry the point id as
		// pointTestId.
		waitFor(() -> uploaded("\"90102\",\"userAnswer\":\"AB\"") != null);
		assertEquals("p1", uploaded("\"90102\",\"userAnswer\":\"AB\"").pointTestId);
	}

	@Test
	public void resultShowsScoreAndOpensReviews() {
		openPapers();
		ExamActivity a = exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center()));
		pick(a, 0, 1);
		pick(a, 1, 0);
		ExamResultActivity r = Robolectric.buildActivity(ExamResultActivity.class, submit(a)).setup().get();
		// 12.0 is the paper's full score; one right answer out of four questions gives 25.0%.
		assertEquals("2.0/总分12.0", ((TextView) r.findViewById(R.id.scoreTextView)).getText().toString());
		assertEquals("1", ((TextView) r.findViewById(R.id.rightTextView)).getText().toString());
		assertEquals("25.0%", ((TextView) r.findViewById(R.id.rightRateTextView)).getText().toString());
		r.findViewById(R.id.errorButton).performClick();
		Intent wrong = shadowOf(r).getNextStartedActivity();
		// The error button opens only the wrong questions with cmd 3; the all button opens all
		// four again.
		assertEquals(3, wrong.getIntExtra("cmd", 0));
		ExamActivity review = exam(wrong);
		assertEquals(Arrays.asList("90002"), review.questionList);
		r.findViewById(R.id.allButton).performClick();
		assertEquals(4, exam(shadowOf(r).getNextStartedActivity()).questionList.size());
	}

	@Test
	public void answerCardShowsTheGridAndReturnsAPick() {
		openPapers();
		ExamActivity a = exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center()));
		pick(a, 0, 1);
		a.findViewById(R.id.Button_card).performClick();
		Intent card = shadowOf(a).getNextStartedActivity();
		ExamAnswerCardActivity c = Robolectric.buildActivity(ExamAnswerCardActivity.class, card).setup().get();
		ListView groups = c.findViewById(R.id.lv_answercard);
		// The card lists three groups; the second holds one cell, question 90003, and tapping it
		// returns RESULT_OK with that id.
		assertEquals(3, groups.getAdapter().getCount());
		GridView grid = groups.getAdapter().getView(1, null, groups).findViewById(R.id.gv_question_index);
		assertEquals(1, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemDoneImage).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("90003", shadowOf(c).getResultIntent().getStringExtra("questionid"));
	}

	@Test
	public void wrongBookListsAndRemovesQuestions() {
		// A wrong question is put in the server's book; cmd 4 opens the wrong book, where a remove
		// button shows.
		exams.addError(uid, SUBJECT, "9001", "90021", "A");
		ExamActivity a = exam(new Intent().putExtra("cmd", 4));
		assertTrue(a.questionList.contains("90021"));
		assertEquals(View.VISIBLE, a.removeButton.getVisibility());
		show(a, "90021");
		a.removeButton.performClick();
		DialogUtil.confirmDialog.getContentWidget().getPositiveButton().performClick();
		// Removal must reach the server book and the shown list; then the progress dialog is
		// closed and the local book no longer holds the question.
		waitFor(() -> !exams.errorIds(uid).contains("90021") && !a.questionList.contains("90021"));
		assertFalse(a.progressDialog.isShowing());
		assertFalse(QuizDao.getErrorQuestionIds(SUBJECT, uid).contains("90021"));
	}

	@Test
	public void favouritesAddedWhileAnsweringListedAndCancelled() {
		openPapers();
		ExamActivity a = exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center()));
		// The favourite button on the first question stores it on the server, and the button's
		// label then changes.
		a.favoriteButton.performClick();
		waitFor(() -> exams.favoriteIds(uid).contains("90001") && !a.progressDialog.isShowing());
		assertEquals("取消收藏", a.favoriteButton.getText().toString());

		// cmd 5 opens the favourites; pressing the button there removes the question from the
		// server, the list and the local store.
		ExamActivity fav = exam(new Intent().putExtra("cmd", 5));
		assertTrue(fav.questionList.contains("90001"));
		show(fav, "90001");
		fav.favoriteButton.performClick();
		waitFor(() -> !exams.favoriteIds(uid).contains("90001") && !fav.questionList.contains("90001"));
		assertFalse(QuizDao.isFavorite("90001", uid));
	}

	@Test
	public void answeringRecordsUsageForTheAnalysis() {
		// The analysis agent is set up and collecting before answering, so picks are written to
		// its records.
		CdeleduAgent.init(RuntimeEnvironment.getApplication(), DoaminType.values()[0], MobileSystem.ANDROID_MOBILE);
		CdeleduAgent.setIsCollectInfo(true); // as the sync service starts the agent
		openPapers();
		pick(exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center())), 0, 1);
		UserDoProblemInfo record = null;
		// The last record found for 90001 is kept; its paper id must be 31, the stored id behind
		// view 3001.
		for (UserDoProblemInfo r : new UserDoProblemInfoDbService(RuntimeEnvironment.getApplication()).getUserDoProblemInfos()) {
			if ("90001".equals(r.getQuestionid())) {
				record = r;
			}
		}
		assertEquals("31", record.getPaperid());
	}

	@Test
	public void askFromAQuestionAndOneQuestionFromFaq() {
		openPapers();
		ExamActivity a = exam(new Intent().putExtra("cmd", 0).putExtra("paper", paper("3001")).putExtra("center", center()));
		a.findViewById(R.id.Button_ask).performClick(); // "ask" about the question shown
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(FaqDetailsActivity.class.getName(), ask.getComponent().getClassName());
		// The FAQ screen receives the question id in the subject field of its QuestionItem.
		assertEquals("90001", ((QuestionItem) ask.getSerializableExtra("mquestion")).subject);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamSingleQuestionActivity.class)
				.putExtra("questionid", "90001");
		// ExamSingleQuestionActivity shows one question by id, with its stem and its answer B.
		ExamSingleQuestionActivity s = Robolectric.buildActivity(ExamSingleQuestionActivity.class, i).setup().get();
		assertTrue(((TextView) s.findViewById(R.id.questionTopicTextView)).getText().toString().contains("会计的基本职能"));
		assertEquals("B", ((TextView) s.findViewById(R.id.questionanswerTextView)).getText().toString());
	}

	/**
	 * Scans the server's uploaded sheets while holding the exams monitor and returns the first
	 * whose answer JSON contains text, or null; callers poll it with waitFor until the upload
	 * lands.
	 */
	ExamEndpoints.Sheet uploaded(String text) {
		synchronized (exams) {
			for (ExamEndpoints.Sheet sheet : exams.sheets) {
				if (sheet.answersJson.contains(text)) {
					return sheet;
				}
			}
		}
		return null;
	}

	/**
	 * Copies before sorting, so the intent's list stays untouched and the comparison ignores
	 * order.
	 */
	static List<String> sorted(Object ids) {
		List<String> list = new ArrayList<>((List<String>) ids);
		java.util.Collections.sort(list);
		return list;
	}

	@Test
	public void aQuestionWithoutScoreKeepsTheRestOfThePaper() {
		// 97001 has no score field and 97002 has score 2; parsing must still succeed and store
		// both in sequence order.
		String json = "{\"code\":\"1\",\"questionInfoList\":["
				+ "{\"questionID\":\"97001\",\"parentID\":\"0\",\"quesTypeID\":1,\"content\":\"a\",\"answer\":\"A\"},"
				+ "{\"questionID\":\"97002\",\"parentID\":\"0\",\"quesTypeID\":1,\"content\":\"b\",\"answer\":\"B\",\"score\":\"2\"}],"
				+ "\"questionOptionList\":[],\"paperQuestionList\":["
				+ "{\"questionID\":\"97001\",\"paperID\":\"97\",\"sequence\":\"1\"},"
				+ "{\"questionID\":\"97002\",\"paperID\":\"97\",\"sequence\":\"2\"}]}";
		assertTrue(com.obdera.chinaacc.mobileClass.phone.app.db.PaperDataParser
				.getInstance(RuntimeEnvironment.getApplication()).parseQuestionList(json));
		android.database.Cursor c = DatabaseUtil.getInstance().rawQuery(
				"select questionid from qz_paper_question where paperid = ? order by sequence", new String[] { "97" });
		List<String> ids = new ArrayList<>();
		while (c.moveToNext()) {
			ids.add(c.getString(0));
		}
		c.close();
		assertEquals(Arrays.asList("97001", "97002"), ids);
	}

	@Test
	public void childrenSplitByAQuestionStartANewNumber() {
		// 98001 and 98003 share parent 98009, but 98002, a top-level question with parent 0,
		// stands between them.
		for (String[] q : new String[][] { { "98001", "98009" }, { "98002", "0" }, { "98003", "98009" } }) {
			DatabaseUtil.getInstance().execSQL("insert into qz_question (questionid, parentid) values (?, ?)", new Object[] { q[0], q[1] });
		}
		// Each question takes the next number, and a child carries a sub-number in angle brackets
		// that starts again after the split, so both children show <1>.
		assertEquals(Arrays.asList("1<1>", "2", "3<1>"), com.obdera.chinaacc.mobileClass.phone.app.db.ExamService
				.getQuestionIndexs(Arrays.asList("98001", "98002", "98003")));
	}
}
