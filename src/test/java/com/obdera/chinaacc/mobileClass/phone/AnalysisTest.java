/*
 * Exercises the usage-analysis agent and the framework's uploaders against the shared test
 * server's analysis area, which collects every row and upload it receives. Each test resets the
 * agent in fresh(), records usage through CdeleduAgent into its local database, and runs one
 * SyncService pass with sync(). It then polls with waitFor until the local tables are empty or the
 * expected rows reach the server. rows() counts local table rows. uploaded() picks out this test's
 * collected row by uid and datatype, since the server's collections outlive single tests. Answers
 * come back on other threads, so the collected rows are read under a lock on up.rows.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.db.DbHelper;
import com.obdera.analysis.entity.ActionType;
import com.obdera.analysis.entity.DoaminType;
import com.obdera.analysis.entity.MobileSystem;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.frame.analysis.AnalysisAgent;
import com.obdera.frame.analysis.FeedbackUploader;
import com.obdera.frame.bean.Feedback;
import com.obdera.frame.db.AppPreference;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AnalysisEndpoints;

/** Usage records stored by CdeleduAgent and uploaded by SyncService; the framework's periodic uploads. */
public class AnalysisTest extends AppTestBase {
	/**
	 * The server area is shared by all tests in the JVM, so its collections still hold earlier
	 * tests' rows and its flags keep whatever the last test set.
	 */
	AnalysisEndpoints up;
	Application app;
	/**
	 * The nanoTime suffix makes the uid unique to this test instance; uploaded() relies on it to
	 * skip rows left by other tests.
	 */
	String uid = "u" + System.nanoTime();

	@Before
	public void fresh() {
		CdeleduAgent.release();
		app = RuntimeEnvironment.getApplication();
		up = server.area(AnalysisEndpoints.class);
		// A refusal set by one test would otherwise make every later sync fail.
		up.refuseRows = false;
	}

	void sync() {
		// startCommand(0, 1) starts a single sync pass, which uploads asynchronously, so callers
		// wait for its effects rather than assert at once.
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
	}

	int rows(String table) {
		// The table name is pasted into the SQL, so a caller can append a where clause, as in
		// "USER_LOGIN_INFO where username = 'first'".
		Cursor c = DbHelper.getInstance(app).rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	JsonObject uploaded(String datatype) {
		synchronized (up.rows) {
			for (JsonObject row : up.rows) {
				// Matching the datatype in quotes requires it as a whole JSON string, so "login"
				// does not match a row where it is only part of a longer value.
				if (row.toString().contains(uid) && row.toString().contains("\"" + datatype + "\"")) {
					return row;
				}
			}
		}
		return null;
	}

	void act(int times) {
		for (int i = 0; i < times; i++) {
			// Each call stores one PAUSE action row in OPERAT_INFO; the loop index makes the rows
			// differ.
			CdeleduAgent.courseUserActionRecord(uid, "10011", "v1001101", ActionType.PAUSE, "" + i, "", "", "", "", "u");
		}
	}

	@Test
	public void syncUploadsRecordsWithLocationAndClearsThem() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.5);
		fix.setLongitude(116.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// This login happens before init, and the final assertion checks that its name never
		// reaches the server.
		CdeleduAgent.loginUser(uid, "before init");
		CdeleduAgent.init(app, DoaminType.CHINAACC, MobileSystem.ANDROID_MOBILE);
		// The agent stores the last known GPS fix as "latitude,longitude"; waiting for it makes
		// the later login row carry "39.5,116.25".
		waitFor(() -> com.obdera.analysis.config.Preference.getInstance(app).getGPSLocation().equals("39.5,116.25"));
		CdeleduAgent.loginUser(uid, "小明");
		CdeleduAgent.faqUserRecord(uid, "QUESTION", "c1", "p1", "t1", "1001", "");
		assertEquals(1, rows("USER_LOGIN_INFO"));
		sync();
		// Both tables empty only after the server accepted the rows, so the uploaded() lookups
		// that follow find them.
		waitFor(() -> rows("USER_LOGIN_INFO") == 0 && rows("USER_ANSWER_INFO") == 0);
		JsonObject login = uploaded("login");
		assertEquals("小明", login.get("c_username").getAsString());
		assertEquals("39.5,116.25", login.get("f_latitude").getAsString());
		assertEquals("chinaacc", login.get("e_website").getAsString());
		assertEquals("QUESTION", uploaded("faq").get("c_contenttype").getAsString());
		assertFalse(up.rows.toString().contains("before init"));
	}

	@Test
	public void rowRecordedDuringAnUploadStaysForTheNext() {
		CdeleduAgent.init(app, DoaminType.CHINAACC, MobileSystem.ANDROID_MOBILE);
		CdeleduAgent.loginUser(uid, "first");
		// Taking the count first lets the wait detect this sync's upload rather than an earlier
		// one.
		int before = up.rowUploads.get();
		synchronized (up.rows) { // the stand-in holds its answer until the second login is recorded
			sync();
			waitFor(() -> up.rowUploads.get() > before);
			CdeleduAgent.loginUser(uid, "second");
		}
		// Only the row sent in that request is deleted, so "second", recorded while the answer was
		// held back, stays for the next sync.
		waitFor(() -> rows("USER_LOGIN_INFO where username = 'first'") == 0);
		assertEquals(1, rows("USER_LOGIN_INFO where username = 'second'"));
	}

	@Test
	public void refusedUploadKeepsRowsAndActionRowsWaitForMoreThanForty() {
		CdeleduAgent.init(app, DoaminType.CHINAACC, MobileSystem.ANDROID_MOBILE);
		CdeleduAgent.loginUser(uid, "n");
		// Forty action rows are at the threshold but not above it, so they are not yet uploaded.
		act(40);
		up.refuseRows = true;
		int before = up.rowUploads.get();
		sync();
		waitFor(() -> up.rowUploads.get() > before);
		// A refused upload leaves the login row in place.
		assertEquals(1, rows("USER_LOGIN_INFO"));
		up.refuseRows = false;
		sync();
		waitFor(() -> rows("USER_LOGIN_INFO") == 0);
		// The accepted sync clears the login row but keeps all 40 action rows, because there are
		// not more than forty of them.
		assertEquals(40, rows("OPERAT_INFO"));
		act(1);
		// The 41st row puts the count above forty, and this sync uploads and clears all of them.
		sync();
		waitFor(() -> rows("OPERAT_INFO") == 0);
		// The PAUSE action goes up with e_operatetype "10".
		assertEquals("10", uploaded("videoplay_operate").get("e_operatetype").getAsString());
	}

	@Test
	public void runTimesOfMoreThanFortyRunsGoUpWithThePhone() throws Exception {
		for (int i = 0; i < 41; i++) {
			CdeleduAgent.release();
			CdeleduAgent.init(app, DoaminType.CHINAACC, MobileSystem.ANDROID_MOBILE);
			CdeleduAgent.loginUser(uid + "-" + i, "n");
			Thread.sleep(2);
		}
		int before = up.mobileInfos.size();
		sync();
		waitFor(() -> up.mobileInfos.size() > before);
		// Each entry in mobileInfos holds the request's parameters; its "content" is JSON with an
		// "apprun" array and a "phone" object.
		JsonObject content = JsonParser.parseString(up.mobileInfos.get(before).get("content")).getAsJsonObject();
		assertEquals(41, content.getAsJsonArray("apprun").size());
		// The runs keep the order they were recorded in, so index 40 is the last loop pass, uid +
		// "-40".
		assertEquals(uid + "-40", content.getAsJsonArray("apprun").get(40).getAsJsonObject().get("uid").getAsString());
		assertEquals("1", content.getAsJsonObject("phone").get("platform").getAsString());
		// After the upload, APP_RUNTIME_INFO is left with exactly one row rather than emptied.
		waitFor(() -> rows("APP_RUNTIME_INFO") == 1);
	}

	@Test
	public void periodicAgentUploadsRunTimeAndTokenOfALocalLogin() {
		// The local-login token upload sends the uid stored under KEY_LAST_UID, which is why the
		// wait looks for a token equal to uid.
		AppPreference.getInstance().write(AppPreference.KEY_LAST_UID, uid);
		AnalysisAgent agent = new AnalysisAgent();
		// An 1100 ms interval lets several periodic passes fire within waitFor's 10 second limit.
		agent.setInterval(1100);
		agent.setLocalLogin(true);
		agent.start();
		waitFor(() -> up.uploads("UPLOAD_TOKEN").stream().anyMatch(p -> uid.equals(p.get("token"))));
		waitFor(() -> up.uploads("UPLOAD_PHONE_INFO").stream().anyMatch(p -> p.get("content").contains("\"runtime\"")));
		agent.release();
	}

	@Test
	public void periodicAgentSendsTheMemberLevel() {
		AnalysisAgent agent = new AnalysisAgent();
		agent.setInterval(1100);
		agent.start();
		waitFor(() -> up.uploads("UPDATE_MEMBER_LEVEL").stream().anyMatch(p -> "member-id-placeholder".equals(p.get("memberlevel"))));
		agent.release();
	}

	@Test
	public void feedbackGoesUpSignedAndABadKeyIsRefused() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new FeedbackUploader(a).uploadFeedback(new Feedback("好用" + uid, "me@example.com"), null);
		waitFor(() -> up.uploads("UPLOAD_FEEDBACK").stream().anyMatch(p -> ("好用" + uid).equals(p.get("content"))));
		Map<String, String> sent = up.uploads("UPLOAD_FEEDBACK").get(up.uploads("UPLOAD_FEEDBACK").size() - 1);
		assertEquals("me@example.com", sent.get("email"));
		// The request is built by hand with pkey=x, so the server must answer 403 and record no
		// token upload with that key.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port
				+ "/analysisApi" + server.setting("UPLOAD_TOKEN") + "?time=1&pkey=x&token=" + uid).openConnection();
		assertEquals(403, c.getResponseCode());
		assertTrue(up.uploads("UPLOAD_TOKEN").stream().noneMatch(p -> "x".equals(p.get("pkey"))));
	}
}
