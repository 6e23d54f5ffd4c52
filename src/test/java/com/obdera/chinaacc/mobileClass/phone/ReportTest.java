/*
 * Seeds the stub server with listening history and answer sheets for fresh accounts, then opens
 * the report screen and reads its three pages (study time, homework and mastery) through the
 * pager. listened and answered write straight into the server's endpoint areas. open builds the
 * activity with uid, course id and course name extras, and page pulls a page's view from the pager
 * adapter. Further tests call the report API over HTTP, check week-list merging and chart sizing,
 * and follow the class screen's report button through BaoGaoActivity.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.report.BaoGaoActivity;
import com.obdera.chinaacc.mobileClass.phone.report.ReportActivity;
import com.obdera.chinaacc.mobileClass.phone.report.WeeklyReportFragment;
import com.obdera.chinaacc.mobileClass.phone.report.data.WeekScore;
import com.obdera.chinaacc.mobileClass.phone.report.service.ReportApi;
import com.obdera.chinaacc.mobileClass.phone.report.widget.RecordView;
import com.obdera.chinaacc.mobileClass.phone.report.service.WeekStatUtil;
import com.obdera.frame.util.DateUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Accounts;
import stubserver.CourseEndpoints;
import stubserver.ExamEndpoints;

/** The study report of subject 2001: study time, homework and mastery pages, from what the server holds. */
public class ReportTest extends AppTestBase {
	/** The course the report is about (homework uses another, so that its averages are its own). */
	String course = "2001";
	Accounts.Account me;
	Accounts.Account other;

	@Before
	public void accounts() {
		me = Accounts.create("report" + System.nanoTime(), "pw");
		other = Accounts.create("report" + System.nanoTime(), "pw");
		other.ownedSubjects.add(course);
	}

	/**
	 * Records one watched video as a history entry under the account's uid, keyed by courseware id
	 * and video id, so a second call for the same video replaces the first. seconds is stored as
	 * text in nextBeginTime.
	 */
	void listened(Accounts.Account a, String videoId, int seconds) {
		CourseEndpoints.HistoryEntry h = new CourseEndpoints.HistoryEntry();
		h.uid = a.uid;
		h.cwareId = "20011";
		h.videoId = videoId;
		h.nextBeginTime = String.valueOf(seconds);
		h.updateTime = DateUtil.format(new Date());
		server.area(CourseEndpoints.class).histories.computeIfAbsent(a.uid, k -> new java.util.concurrent.ConcurrentHashMap<>())
				.put(h.cwareId + "/" + videoId, h);
	}

	/** An uploaded answer sheet; answers are {questionID, userAnswer, seconds}. */
	void answered(Accounts.Account a, String pointTest, String... answers) {
		// answers is read in triples, so "90001","B","10","90002","A","30" makes two entries. A
		// length that is not a multiple of three throws ArrayIndexOutOfBoundsException.
		StringBuilder json = new StringBuilder("{\"createTime\":\"" + DateUtil.format(new Date()) + "\",\"answers\":[");
		for (int i = 0; i < answers.length; i += 3) {
			json.append(i > 0 ? "," : "").append("{\"questionID\":\"" + answers[i] + "\",\"userAnswer\":\""
					+ answers[i + 1] + "\",\"spendTime\":" + answers[i + 2] + "}");
		}
		ExamEndpoints.Sheet s = new ExamEndpoints.Sheet();
		s.uid = a.uid;
		// The sheet takes course as it is at call time, so a test that changes course must do so
		// before answering.
		s.subjectId = course;
		s.pointTestId = pointTest;
		s.answersJson = json + "]}";
		ExamEndpoints x = server.area(ExamEndpoints.class);
		// Sheets are added while holding the endpoint object's lock.
		synchronized (x) {
			x.sheets.add(s);
		}
	}

	/** Opens the report as BaoGaoActivity forwards it and returns its pager. */
	ReportActivity open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("uid", me.uid)
				.putExtra("course_id", course).putExtra("course_name", "审计");
		return Robolectric.buildActivity(ReportActivity.class, i).setup().get();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	View page(ReportActivity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp);
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	@Test
	public void studyPageShowsWeekTimeRankProgressAndBeat() {
		listened(me, "v2001101", 7200);
		ReportActivity a = open();
		assertEquals("审计学习报告", ((TitleBar) a.findViewById(R.id.titleBar)).getTitleTextView().getText().toString());
		View p = page(a, 0);
		// 7200 seconds is 2.00 hours, which the next checks also expect as 2h00m.
		waitFor(() -> text(p, R.id.tv_mytime_sort).startsWith("本周看课2.00小时"));
		assertTrue(text(p, R.id.tv_mytime_sort).contains("排名1/"));
		waitFor(() -> text(p, R.id.tvListenProgress).equals("听课进度\n50%"));
		assertEquals("看课时长\n 2h00m", text(p, R.id.tvLookTimeLength));
		assertEquals("您的学习进度超过了100%的学员", text(p, R.id.tv_beat));
	}

	/** Turning the device rebuilds the report: the pages come back with their user and course and load again. */
	@Test
	public void reportRebuiltAfterRotationShowsTheStudyPageAgain() {
		listened(me, "v2001101", 7200);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("uid", me.uid)
				.putExtra("course_id", course).putExtra("course_name", "审计");
		// recreate() destroys and rebuilds the activity as a configuration change would. The page
		// is therefore found by the tag FragmentPagerAdapter gives its fragments,
		// "android:switcher:<pager id>:<position>", rather than through page().
		ReportActivity a = Robolectric.buildActivity(ReportActivity.class, i).setup().recreate().get();
		View p = ((WeeklyReportFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0"))
				.getView();
		waitFor(() -> text(p, R.id.tv_mytime_sort).startsWith("本周看课2.00小时"));
		waitFor(() -> text(p, R.id.tvListenProgress).equals("听课进度\n50%"));
	}

	@Test
	public void homeworkPageShowsCountsAccuracyAndTimes() {
		// Set before answered runs, so both sheets below are filed under 1002.
		course = "1002";
		answered(me, null, "90001", "B", "10", "90002", "A", "30");
		answered(other, null, "90001", "B", "20");
		ReportActivity a = open();
		((TextView) a.findViewById(R.id.b2)).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
		View p = page(a, 1);
		waitFor(() -> text(p, R.id.tv_com_count).equals("题目完成量\n2道"));
		waitFor(() -> text(p, R.id.tv_mytime_sort).startsWith("本周做题2题,排名1/"));
		View rate = p.findViewById(R.id.ll_rrate);
		assertEquals("正确率\n50%", text(rate, R.id.tv_right_rate));
		assertEquals("网校平均正确率\n66.67%", text(rate, R.id.tv_average));
		assertEquals("低于", text(rate, R.id.tv_less_or_great));
		// The average answer time is (10 + 30) / 2 = 20 seconds.
		assertEquals("平均答题时间\n20S", text(p.findViewById(R.id.ll_atime), R.id.tv_right_rate));
	}

	/** A chart first laid out with no weeks takes its size when the weeks come. */
	@Test
	public void chartLaidOutEmptyGrowsWhenWeeksArrive() {
		ReportActivity a = open();
		RecordView chart = new RecordView(a);
		// With empty week lists the chart lays out at width 0. Filling the lists afterwards must
		// give it a nonzero size.
		chart.setData(new java.util.ArrayList<WeekScore>(), new java.util.ArrayList<WeekScore>(), 100, 25, "0");
		((android.view.ViewGroup) a.findViewById(android.R.id.content)).addView(chart);
		waitFor(() -> !chart.isLayoutRequested());
		assertEquals(0, chart.getWidth());
		chart.setData(WeekStatUtil.createWeekList(), WeekStatUtil.createWeekList(), 100, 25, "0");
		waitFor(() -> chart.getWidth() > 0 && chart.getHeight() > 0);
	}

	@Test
	public void masteryPageDrawsDonutOfPointShares() {
		answered(me, "p1", "90101", "A", "5", "90102", "AB", "5");
		ReportActivity a = open();
		((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
		assertTrue(a.findViewById(R.id.b3).isSelected());
		View p = page(a, 2);
		LinearLayout chart = (LinearLayout) p.findViewById(R.id.container);
		waitFor(() -> chart.getChildCount() == 1);
		assertEquals(View.GONE, p.findViewById(R.id.layerErr).getVisibility());
		View donut = chart.getChildAt(0);
		// The donut is laid out and drawn by hand onto a 480 by 480 bitmap; the step passes as
		// long as drawing throws nothing.
		donut.layout(0, 0, 480, 480);
		donut.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
	}

	/** The report button of the class screen: owners go through BaoGaoActivity to the report, trial users get a toast. */
	@Test
	public void classScreenReportButtonOpensReportOnlyWhenOwned() {
		CourseTestBase c = new CourseTestBase() {};
		c.login();
		c.classes().findViewById(19867).performClick();
		assertEquals("试听课程无学习报告评估", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// After myCourses("1001", 0) the same button starts BaoGaoActivity. That screen forwards
		// uid, course id and course name to ReportActivity.
		c.myCourses("1001", 0);
		com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity a = c.classes();
		a.findViewById(19867).performClick();
		Intent baoGao = CourseTestBase.started(a);
		assertEquals(BaoGaoActivity.class.getName(), baoGao.getComponent().getClassName());
		Intent report = CourseTestBase.started(Robolectric.buildActivity(BaoGaoActivity.class, baoGao).setup().get());
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(c.me.uid, report.getStringExtra("uid"));
		assertEquals("1001", report.getStringExtra("course_id"));
		assertEquals("初级会计实务", report.getStringExtra("course_name"));
	}

	@Test
	public void masteryShares() throws Exception {
		// An unknown course gives every point as unmastered: 100.0.
		assertEquals("{\"masterPointPercent\":0.0,\"needMasterPointPercent\":0.0,\"unMasterPointPercent\":100.0,\"code\":\"1\"}",
				get(ReportApi.getMasterPointLevel(me.uid, "no-such-course")));
		answered(me, "p1", "90101", "A", "5", "90102", "B", "5");
		// Two answers split the shares into thirds: 33.33 and 66.67.
		assertEquals("{\"masterPointPercent\":0.0,\"needMasterPointPercent\":33.33,\"unMasterPointPercent\":66.67,\"code\":\"1\"}",
				get(ReportApi.getMasterPointLevel(me.uid, course)));
		// Altering the pkey parameter of the same URL makes the server answer with code -1.
		assertTrue(get(ReportApi.getMasterPointLevel(me.uid, course).replace("pkey=", "pkey=x")).contains("\"-1\""));
	}

	@Test
	public void weekListIsCompletedToFifteenWeeks() {
		List<WeekScore> weeks = WeekStatUtil.createWeekList();
		WeekScore in = new WeekScore();
		in.setStartDate(weeks.get(3).getStartDate());
		in.setSelectType("1");
		in.setValueOne(42);
		WeekScore out = new WeekScore();
		out.setStartDate("2000-01-03");
		out.setScore(7);
		// The entry dated on week 3's start, with selectType 1, takes its valueOne, 42, as that
		// week's score. The one dated 2000-01-03 matches none of the weeks, so the list stays at
		// 15.
		List<WeekScore> merged = WeekStatUtil.mergeScores(Arrays.asList(in, out));
		assertEquals(15, merged.size());
		assertEquals(42, merged.get(3).getScore());
		assertEquals(42, WeekStatUtil.getMaxScore(merged));
		assertEquals(0, merged.get(14).getScore());
	}

	static String get(String url) throws Exception {
		// openStream issues a GET, and the whole body is decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
