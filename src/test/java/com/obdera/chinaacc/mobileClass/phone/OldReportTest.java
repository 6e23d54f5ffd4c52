/*
 * Test of the older study-time report. It creates a fresh account with one history entry dated now
 * (7200 on video v2001101 of courseware 20011) and a second fresh account that owns subject 2001
 * but has no history. It then attaches KanKeFragment for the first account to a bare
 * FragmentActivity and checks the fragment's texts as the server's answers arrive.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.report.KanKeFragment;
import com.obdera.frame.util.DateUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Accounts;
import stubserver.CourseEndpoints;

/** The older study-time report page (KanKeFragment) fills its texts from the server's history of the week;
 * another owner of the course who listened less is beaten. */
public class OldReportTest extends AppTestBase {

	@Test
	public void studyTimePageShowsWeekTimeProgressAndBeat() {
		// System.nanoTime keeps the account names unique from run to run.
		Accounts.Account me = Accounts.create("oldreport" + System.nanoTime(), "pw");
		// The second owner has no history, which gives the first account someone to rank against.
		Accounts.create("oldreport" + System.nanoTime(), "pw").ownedSubjects.add("2001");
		CourseEndpoints.HistoryEntry h = new CourseEndpoints.HistoryEntry();
		h.uid = me.uid;
		h.cwareId = "20011";
		h.videoId = "v2001101";
		// 7200 seconds is what the page shows as 2.00 hours and 2h00m.
		h.nextBeginTime = "7200";
		h.updateTime = DateUtil.format(new Date());
		server.area(CourseEndpoints.class).histories
				.computeIfAbsent(me.uid, k -> new java.util.concurrent.ConcurrentHashMap<>()).put("20011/v2001101", h);
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		KanKeFragment f = new KanKeFragment(me.uid, "2001");
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the commit now, so getView() below returns the fragment's view.
		a.getSupportFragmentManager().executePendingTransactions();
		View p = f.getView();
		assertEquals("本周网校学员平均学习时间0小时", ReportTest.text(p, R.id.tv_otheraverage_time));
		// The rank and progress texts are filled in asynchronously, so the test waits for them;
		// the other texts are read directly.
		waitFor(() -> ReportTest.text(p, R.id.tv_mytime_sort).startsWith("本周看课2.00小时，排名1/"));
		waitFor(() -> ReportTest.text(p, R.id.tvListenProgress).equals("听课进度\n50%"));
		assertEquals("看课时长\n 2h00m", ReportTest.text(p, R.id.tvLookTimeLength));
		assertEquals("您的学习进度超过了100%的学员", ReportTest.text(p, R.id.tv_beat));
	}
}
