/*
 * Tests of the course video player against the stub server, using helpers of its base class.
 * Before each test, the shadow media player accepts any data source as a half-hour media and
 * records the source in the static source field, so tests can check which address or file was
 * played. play taps a video in the class list, builds CourseClassNewActivity from the intent that
 * tap started, keeps its controller in screen and raises the surface callbacks. Tests then wait
 * until the engine is prepared and playing. The reduced player is reached through TransferActivity
 * and opens SinglePlayerController.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseDownloadActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.chinaacc.mobileClass.phone.player.ui.AndroidVideoPlayer;
import com.obdera.chinaacc.mobileClass.phone.player.ui.LPlayerVideoPlayer;
import com.obdera.chinaacc.mobileClass.phone.player.ui.SinglePlayerController;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.frame.config.ConfigManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.CourseEndpoints;
import stubserver.PlayerEndpoints;
import stubserver.StartEndpoints;

/** The video player: online play with the service's key, the purchase check, notes in step, engine, study time. */
public class PlayerTest extends CourseTestBase {
	/** The last source a player opened. */
	private static volatile String source;

	@Before
	public void host() {
		// the host plays any source: a half-hour media, prepared at once
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			try {
				// Reads the data source's private dataSource field, which holds the address or
				// path the player was given.
				java.lang.reflect.Field f = ds.getClass().getDeclaredField("dataSource");
				f.setAccessible(true);
				source = (String) f.get(ds);
			} catch (ReflectiveOperationException e) {
				// A missing field fails the test rather than leaving source unset.
				throw new IllegalStateException(e);
			}
			// 30 * 60 * 1000 = 1 800 000 ms, the half hour that the seek and gesture tests measure
			// against.
			return new ShadowMediaPlayer.MediaInfo(30 * 60 * 1000, 0);
		});
		// Each test starts online; the offline test switches this itself.
		offline(false);
	}

	/** The videos of class 10011; a tap on a video opens the player on it (its surface comes up). */
	private CourseClassNewActivity play(int chapter, int video) {
		return play(videos(), chapter, video);
	}

	/** My courses, then the videos of class 10011 as the owner of its subject (all six videos listed). */
	private CourseDownloadActivity ownedList() {
		// Gives the account ownership of subject 1001 before My courses is opened, so the full
		// video list appears.
		courses().own(me, "1001", 10);
		ExpandableListView my = find(root(open(com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity.class,
				new Intent())), ExpandableListView.class);
		waitFor(() -> subjectsShown(my) == 1);
		AppSettings.setUserId("1001");
		CourseDownloadActivity list = videos();
		waitFor(() -> subjectsShown(find(root(list), ExpandableListView.class)) == 6);
		return list;
	}

	/** The last player opened, to take it through the rest of its life. */
	private static org.robolectric.android.controller.ActivityController<CourseClassNewActivity> screen;

	private static CourseClassNewActivity play(CourseDownloadActivity list, int chapter, int video) {
		// The tap starts the player intent; the activity is built from that intent, and its
		// controller is kept in screen so tests can pause, stop and destroy it.
		list.onChildItemClick(chapter, video);
		screen = Robolectric.buildActivity(CourseClassNewActivity.class, started(list)).setup();
		CourseClassNewActivity player = screen.get();
		surfaceReady(player);
		return player;
	}

	/** The window shows the video surface. */
	private static void surfaceReady(CourseClassNewActivity a) {
		// The fake surface holder raises no callbacks by itself, so each registered callback is
		// given surfaceCreated by hand.
		for (SurfaceHolder.Callback c : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(a.surfaceHolder);
		}
	}

	private static void waitPlaying(CourseClassNewActivity a) {
		// Prepared alone is not enough; the engine must also be playing.
		waitFor(() -> a.player.isPrepared() && a.player.isPlaying());
	}

	private static String title(CourseClassNewActivity a) {
		return ((TextView) a.findViewById(R.id.player_titleTextView)).getText().toString();
	}

	@Test
	public void playsOnlineWithTheServiceKeyPausesAndMovesOn() throws Exception {
		CourseClassNewActivity a = play(0, 0);
		waitPlaying(a);
		// the chain address carries the key the service issued for this play, on the server it chose
		assertTrue(source, source.startsWith("http://127.0.0.1:") && source.contains("key=")
				&& source.contains("/10011/v1001101.mp4"));
		// The server records each play it issued a key for as cwareId/videoId/sid.
		assertTrue(server.area(PlayerEndpoints.class).keyedPlays.contains("10011/v1001101/" + AppSettings.getSid()));
		// The keyed address must be served by the stub server with status 200.
		HttpURLConnection media = (HttpURLConnection) new URL(source).openConnection();
		assertEquals(200, media.getResponseCode());

		// A tap on the play view pauses, and a second tap resumes.
		a.playView.performClick();
		assertFalse(a.player.isPlaying());
		a.playView.performClick();
		assertTrue(a.player.isPlaying());

		// Next moves to the following video, whose title is 会计基本假设.
		a.findViewById(R.id.iv_next).performClick();
		waitPlaying(a);
		assertEquals("会计基本假设", title(a));
	}

	@Test
	public void paidVideoNeedsPurchase() {
		// Opens the second video of the owned list, so the player starts as a purchaser.
		CourseClassNewActivity a = play(ownedList(), 0, 1);
		waitPlaying(a);
		a.isPurchased = false; // as before the purchase
		a.findViewById(R.id.iv_next).performClick(); // v1001103 is not free
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals("您需要购买课程后才能使用。", message.getText().toString());
		// The refused next keeps the current video's title.
		assertEquals("会计基本假设", title(a));
		// Logged out, the dialog's OK button starts LoginActivity.
		AppSettings.setLoggedIn(false);
		a.findViewById(R.id.iv_next).performClick();
		TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.dailog_ok);
		ok.performClick();
		assertEquals(com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// the service keys no play of a video the account has not bought
		String time = "2026-12-16 10:00:00";
		// Signs the play-address request the way the service checks it: md5 of cware id, video id,
		// sid, time and the PERSONAL_KEY3 config value, concatenated in that order; sid-none is a
		// sid no account holds.
		String pkey = StartEndpoints.md5("10011" + "v1001103" + "sid-none" + time
				+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
		// The space in the time is sent as %20; the answer must carry code -3.
		assertTrue(get("/course/mobile/getPlayUrl.shtm?cwareID=10011&chapterID=v1001103&sid=sid-none&time="
				+ time.replace(" ", "%20") + "&pkey=" + pkey).contains("<code>-3</code>"));
	}

	@Test
	public void downloadedVideoPlaysOfflineFromItsDecryptedCopy() throws Exception {
		// a finished download of v1001101: the media kept encrypted with the device key, and its row
		java.io.File dir = new java.io.File(app().getFilesDir(), "download/10011/v1001101");
		dir.mkdirs();
		byte[] media = getBytes("/cwarefile/video/10011/v1001101.mp4");
		// Encrypts the served media with the device id as key, so the player can decrypt it on
		// this device.
		assertTrue(com.obdera.frame.crypto.FileCipher.encrypt(new java.io.ByteArrayInputStream(media),
				new java.io.File(dir, "videofile.dat"), com.obdera.frame.util.DeviceUtil.getDeviceId(app())));
		// Inserts a download row with isdownload 1 and the directory path, so the list treats
		// v1001101 as downloaded.
		com.obdera.frame.db.DatabaseUtil.getInstance().execSQL("insert into c_download (subjectid,cwareid,chapterid,"
				+ "videoid,downloadtype,userid,isdownload,path,downloadsize,totalsize) values (?,?,?,?,?,?,?,?,?,?)",
				new Object[] { "1001", "10011", "1", "v1001101", 0, me.uid, 1, dir.getPath(), media.length, media.length });

		try {
			CourseDownloadActivity list = videos();
			// Switched offline after the list has loaded, so playing must use the local copy.
			offline(true);
			CourseClassNewActivity a = play(list, 0, 0);
			waitPlaying(a);
			java.io.File copy = new java.io.File(dir, "videofile.mp4");
			// The player is given the decrypted videofile.mp4 next to the encrypted file.
			assertEquals(copy.getPath(), source);
			assertTrue(copy.exists());
			a.player.stop(); // leaving the player
			// Stopping the player deletes the decrypted copy.
			assertFalse(copy.exists());
		} finally { // the database outlives the test
			com.obdera.frame.db.DatabaseUtil.getInstance().execSQL("delete from c_download where videoid = ?",
					new Object[] { "v1001101" });
		}
	}

	@Test
	public void wifiOnlySettingHoldsOnlinePlay() {
		CourseDownloadActivity list = videos();
		// A connected mobile (not Wi-Fi) network is what the Wi-Fi-only setting blocks.
		shadowOf(app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
		CourseClassNewActivity a = play(list, 0, 0); // "play on Wi-Fi only" is on until the user turns it off
		assertEquals(a.getString(R.string.global_open_only_wifi), ShadowToast.getTextOfLatestToast());
		// The engine is never prepared while play is held.
		assertFalse(a.player.isPrepared());
	}

	@Test
	public void wifiOnlyBlockedNextKeepsTheCurrentVideo() {
		CourseClassNewActivity a = play(ownedList(), 0, 0);
		waitPlaying(a);
		shadowOf(app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
		a.findViewById(R.id.iv_next).performClick();
		assertEquals(a.getString(R.string.global_open_only_wifi), ShadowToast.getTextOfLatestToast());
		// The title stays on the first video after the blocked next.
		assertEquals("会计的概念与目标", title(a));
		a.findViewById(R.id.bt_favoriteLittle).performClick(); // the player stays on the video shown
		// Favouriting records v1001101, which shows the player kept the video internally too, not
		// just its title.
		assertTrue(com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao.isFavorite("v1001101", "1", "10011", me.uid));
	}

	@Test
	public void syncedPlayPositionReopensWhereItWas() {
		AppSettings.setUserId("1001");
		CourseClassNewActivity a = play(0, 0);
		waitPlaying(a);
		// Positions are in milliseconds; seeking to 123 000 lands at 123 s.
		a.player.seekTo(123 * 1000);
		waitFor(() -> a.player.getCurrentPosition() / 1000 == 123);
		screen.pause().stop().destroy(); // leaving keeps the position, the sync sends it
		// Runs the sync service once with flags 0 and start id 1.
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		waitFor(() -> courses().histories.containsKey(me.uid));
		// The server receives the position in seconds, as "123".
		assertEquals("123", courses().histories.get(me.uid).get("10011/v1001101").nextBeginTime);
		CourseEndpoints.HistoryEntry later = new CourseEndpoints.HistoryEntry(); // heard on to 150 s on another device
		later.uid = me.uid;
		later.cwareId = "10011";
		later.videoId = "v1001101";
		later.nextBeginTime = "150";
		// Stamped later than the local record, so it is the entry the next sync takes.
		later.updateTime = "2099-01-01 10:00:00";
		courses().histories.get(me.uid).put("10011/v1001101", later);
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1); // the next sync fetches it
		// Waits until the local store holds 150, then reopens the video and expects it to resume
		// from there.
		waitFor(() -> new com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore(app())
				.getLastPlayPosition("v1001101", "10011", "1001", me.uid) == 150);
		CourseClassNewActivity again = play(0, 0);
		waitPlaying(again);
		waitFor(() -> again.player.getCurrentPosition() / 1000 >= 150);
	}

	@Test
	public void handoutTaskFetchesTheNotesOfAVideo() {
		java.util.List<android.os.Message> got = new java.util.ArrayList<>();
		// Messages are recycled after dispatch, so each one is copied before it is kept.
		android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper(), m -> got.add(android.os.Message.obtain(m)));
		// run() is called directly, on this thread.
		new com.obdera.chinaacc.mobileClass.phone.course.task.NewPaperThread(handler, "v1001101", "10011",
				new java.util.ArrayList<>()).run();
		waitFor(() -> !got.isEmpty());
		// The first message must be the success code, with the handout text as its object.
		assertEquals(com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage.LOAD_NEW_PAPER_SUCCESS, got.get(0).what);
		assertTrue(String.valueOf(got.get(0).obj).contains("会计的概念"));
	}

	@Test
	public void notesFollowThePlayTimeAndTapsSeek() {
		CourseClassNewActivity a = play(0, 0);
		waitPlaying(a);
		PaperForClass notes = a.paperView;
		// The stub notes have three time sections; n2 is one of the page's anchors.
		waitFor(() -> notes.getTimelist().size() == 3);
		assertTrue(notes.getPaperHtml().contains("id=\"n2\""));

		a.player.seekTo(200 * 1000);
		waitFor(() -> a.player.getCurrentPosition() / 1000 == 200);
		// Maps the position of 200 s to section n2.
		a.syncPaperProgress();
		assertEquals("n2", notes.getDivID());
		notes.new PaperBridge().onTimeClick("n3"); // the page reports a tap on section n3
		// The tap on n3 seeks to 420 s, the start of that section.
		waitFor(() -> a.player.getCurrentPosition() / 1000 == 420);

		int size = notes.getFontSize();
		a.findViewById(R.id.player_txt_biger).performClick();
		// Each tap on the larger-text button raises the font size by 30.
		assertEquals(size + 30, notes.getFontSize());
	}

	@Test
	public void engineChoice() {
		Properties p = ConfigManager.getInstance().getProperties();
		// Without the own engine, the Android player is used and the speed control is hidden; the
		// property is reset in finally because the config is shared across tests.
		p.setProperty("hasCdelPlayer", "false");
		CourseDownloadActivity list = videos();
		try {
			CourseClassNewActivity a = play(list, 0, 0);
			assertEquals(AndroidVideoPlayer.class, a.player.getClass());
			assertEquals(View.GONE, a.speedView.getVisibility());
		} finally {
			p.setProperty("hasCdelPlayer", "true");
		}
		// Choosing the system player in the settings also gives AndroidVideoPlayer; turning it off
		// gives LPlayerVideoPlayer.
		PlaySettings.setUseSysMediaPlayer(true);
		assertEquals(AndroidVideoPlayer.class, play(list, 0, 0).player.getClass());
		PlaySettings.setUseSysMediaPlayer(false);
		CourseClassNewActivity own = play(list, 0, 0);
		assertEquals(LPlayerVideoPlayer.class, own.player.getClass());
		waitPlaying(own);
		// One tap on the speed control shows 1.2X and stores speed value 2.
		own.speedView.performClick();
		assertEquals("1.2X", ((TextView) own.speedView).getText().toString());
		assertEquals(2, PlaySettings.getPlaySpeed());
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// Down, move and up share the same down time and are 50 ms apart.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void gesturesSeekAndSetTheVolume() {
		CourseClassNewActivity a = play(0, 0);
		waitPlaying(a);
		// 50/125 of 1 800 s is 720 s.
		drag(a.surfaceView, 10, 100, 60, 100); // across: 50 px is 50/125 of the video ahead
		waitFor(() -> a.player.getCurrentPosition() / 1000 >= 720);
		android.media.AudioManager am = app().getSystemService(android.media.AudioManager.class);
		int before = am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
		int w = a.surfaceView.getWidth();
		// A drag of 180 px upward near the right edge must raise the music stream volume.
		drag(a.surfaceView, w - 5, 200, w - 5, 20); // up on the right half
		assertTrue(am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) > before);
	}

	@Test
	public void studyTimeAndActionsAreKeptAndPlayResumesThere() {
		CourseClassNewActivity a = play(0, 0);
		waitPlaying(a);
		waitFor(() -> a.paperView.getTimelist().size() == 3);
		// Advances the main looper's clock by 4 s, time counted against section n1.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); // the time in section n1
		a.player.seekTo(95 * 1000);
		waitFor(() -> a.player.getCurrentPosition() / 1000 == 95);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back); // asks first
		// The second back press finishes the player.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		screen.pause().stop().destroy();
		assertEquals(com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
		android.database.Cursor c = com.obdera.frame.db.DatabaseUtil.getInstance().rawQuery(
				"select duration from user_study_action where userid = ? and jyID = ?", new String[] { me.uid, "n1" });
		// At least 3 of the 4 idled seconds must be recorded for n1.
		assertTrue(c.moveToFirst() && c.getInt(0) >= 3);
		c.close();

		CourseClassNewActivity again = play(0, 0);
		waitPlaying(again);
		// Reopening the video resumes at 95 s or later.
		waitFor(() -> again.player.getCurrentPosition() / 1000 >= 95);
	}

	/** The reduced player, opened on the class's first video as the outside entry opens it. */
	private org.robolectric.android.controller.ActivityController<SinglePlayerController> reducedPlayer() {
		courses().own(me, "1001", 0);
		// The extra holds the courseware id cw10011 and the video id, as the outside entry passes
		// them.
		Intent in = new Intent(app(), com.obdera.chinaacc.mobileClass.phone.app.ui.TransferActivity.class)
				.putExtra("extra_string_array", new String[] { "cw10011", "v1001101" });
		// The intent obtained from the set-up TransferActivity is the one the reduced player is
		// built from.
		Intent open = AccountTest.next(Robolectric.buildActivity(
				com.obdera.chinaacc.mobileClass.phone.app.ui.TransferActivity.class, in).setup().get());
		return Robolectric.buildActivity(SinglePlayerController.class, open).setup();
	}

	@Test
	public void transferEntryOpensTheReducedPlayerOnTheClass() {
		org.robolectric.android.controller.ActivityController<SinglePlayerController> c = reducedPlayer();
		SinglePlayerController p = c.get();
		for (SurfaceHolder.Callback cb : shadowOf(p.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(p.surfaceHolder);
		}
		// The engine is read from the controller's player field.
		com.obdera.classroom.cdelplayer.BasePlayer engine = AccountTest.field(p, "player");
		waitFor(() -> engine.isPrepared() && engine.isPlaying());
		// The reduced player also asks the service for a keyed play address.
		assertTrue(server.area(PlayerEndpoints.class).keyedPlays.contains("10011/v1001101/" + AppSettings.getSid()));
		p.findViewById(R.id.nextButton).performClick(); // the reduced player only tips, it keeps its video
		assertEquals(p.getString(R.string.player_last_video), ShadowToast.getTextOfLatestToast());
		c.pause().stop().destroy(); // leaving syncs the study data
		assertEquals(com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	/** Each control of the reduced player shows a word or a picture; play, previous, next and back differ in colour. */
	@Test
	public void controlsShowAWordOrAPicture() {
		SinglePlayerController p = reducedPlayer().get();
		// Fourteen controls; those that are TextViews (buttons included) must show non-blank text,
		// and any other must have a drawable.
		int[] ids = { R.id.backButton, R.id.download_btn, R.id.exam_btn, R.id.faq_btn, R.id.videolist_btn,
				R.id.paper_btn, R.id.speed_btn, R.id.favoritesButton, R.id.helpImageView,
				R.id.player_txt_biger, R.id.player_txt_smaller, R.id.playButton, R.id.previousButton, R.id.nextButton };
		java.util.Set<Integer> colours = new java.util.HashSet<>();
		for (int id : ids) {
			View v = p.findViewById(id);
			String name = p.getResources().getResourceEntryName(id);
			if (v instanceof TextView) {
				assertFalse(name, ((TextView) v).getText().toString().trim().isEmpty());
			} else {
				// An ImageView's image counts; other views are checked by their background.
				android.graphics.drawable.Drawable d = v instanceof android.widget.ImageView
						? ((android.widget.ImageView) v).getDrawable() : v.getBackground();
				assertNotNull(name, d);
				// Only the four navigation controls' colours are collected; a set of size 4 means
				// they all differ.
				if (id == R.id.backButton || id == R.id.playButton || id == R.id.previousButton || id == R.id.nextButton) {
					colours.add(colour(d));
				}
			}
		}
		assertEquals(4, colours.size());
	}

	private static int colour(android.graphics.drawable.Drawable d) {
		// getCurrent resolves a state-list drawable to the one for the current state.
		d = d.getCurrent();
		if (d instanceof android.graphics.drawable.BitmapDrawable) {
			// For a bitmap, the top-left pixel stands for its colour; any other type must be a
			// GradientDrawable, or the cast fails.
			return ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(0, 0);
		}
		return ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor();
	}

	/** The reduced player as the transfer entry opens it, its surface up. */
	private SinglePlayerController reduced() {
		SinglePlayerController p = reducedPlayer().get();
		for (SurfaceHolder.Callback cb : shadowOf(p.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(p.surfaceHolder);
		}
		return p;
	}

	@Test
	public void reducedPlayerBuildsOneNotesView() {
		// The reduced player holds a single notes view.
		assertEquals(1, reduced().paperView.getChildCount());
	}

	@Test
	public void reducedPlayerListsItsVideoAndATapPlaysIt() {
		SinglePlayerController p = reduced();
		com.obdera.classroom.cdelplayer.BasePlayer engine = AccountTest.field(p, "player");
		waitFor(() -> engine.isPrepared() && engine.isPlaying());
		android.widget.ListView list = p.findViewById(R.id.videoListView);
		// The list has one entry, named as the player's title.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(((TextView) p.findViewById(R.id.titleTextView)).getText(),
				((TextView) list.getAdapter().getView(0, null, list)).getText());
		list.performItemClick(null, 0, 0);
		// Right after the tap the engine is loading again, then it plays once more.
		assertFalse(engine.isPrepared()); // loading again
		waitFor(() -> engine.isPrepared() && engine.isPlaying());
	}

	@Test
	public void aKeyThatGivesNoMp4IsRefused() throws Exception {
		// what a wrong key may give: data that starts like an MPEG audio frame
		java.io.File dir = new java.io.File(app().getFilesDir(), "wrongkey");
		dir.mkdirs();
		byte[] plain = { (byte) 0xff, (byte) 0xfb, (byte) 0x90, 0x64, 0, 0, 0, 0, 0, 0, 0, 0 };
		// The bytes are encrypted with the key "key" into videofile.dat.
		assertTrue(com.obdera.frame.crypto.FileCipher.encrypt(new java.io.ByteArrayInputStream(plain),
				new java.io.File(dir, "videofile.dat"), "key"));
		try {
			// Decryption must throw BadPaddingException; returning normally fails the test with
			// "played".
			com.obdera.frame.player.avplay.VideoUtil.decryptMp4File(app(), dir.getPath(), "key");
			throw new AssertionError("played");
		} catch (javax.crypto.BadPaddingException expected) {
			// No videofile.mp4 may be left behind after the failure.
			assertFalse(new java.io.File(dir, "videofile.mp4").exists());
		}
	}

	@Test
	public void menusOpenAskPracticeAndNoteAndFavourite() {
		CourseClassNewActivity a = play(ownedList(), 0, 0);
		a.findViewById(R.id.faq_btn).performClick();
		// The question button starts FaqDetailsActivity.
		assertEquals(FaqDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.exam_btn).performClick();
		Intent exam = shadowOf(a).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
		// The practice button starts ExamActivity with cmd 1.
		assertEquals(1, exam.getIntExtra("cmd", 0));
		a.findViewById(R.id.bt_note).performClick();
		// The note button passes the current video id to the editor.
		assertNotNull(shadowOf(a).getNextStartedActivity().getStringExtra("Video_Id"));
		a.findViewById(R.id.bt_favoriteLittle).performClick();
		assertEquals("课程已收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao.isFavorite("v1001101", "1", "10011", me.uid));
	}

	@Test
	public void timePointLookup() {
		java.util.List<com.obdera.frame.player.paper.TimePoint> points = new java.util.ArrayList<>();
		// The last span has end 0, and lookups past 75 s still find d2.
		int[][] spans = { { 0, 30 }, { 30, 75 }, { 75, 0 } };
		for (int i = 0; i < spans.length; i++) {
			com.obdera.frame.player.paper.TimePoint p = new com.obdera.frame.player.paper.TimePoint();
			p.setId("d" + i);
			p.setStart(spans[i][0]);
			p.setEnd(spans[i][1]);
			points.add(p);
		}
		com.obdera.classroom.cdelplayer.paper.TimeList list = new com.obdera.classroom.cdelplayer.paper.TimeList(points);
		assertEquals("d0", list.findDivId(29));
		// A start is inclusive: 29 s is still d0, 30 s is already d1; getSeconds returns a
		// section's start.
		assertEquals("d1", list.findDivId(30));
		assertEquals("d2", list.findDivId(5000));
		assertEquals(75, list.getSeconds("d2"));
	}

	@Test
	public void nextAndPreviousVideoStayInTheChapterPlayed() {
		java.util.ArrayList<com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter> chapters = new java.util.ArrayList<>();
		// Three chapters of three videos, with ids v plus chapter digit plus video digit, for
		// example v12.
		for (int c = 0; c < 3; c++) {
			java.util.ArrayList<com.obdera.chinaacc.mobileClass.phone.bean.Video> videos = new java.util.ArrayList<>();
			for (int v = 0; v < 3; v++) {
				com.obdera.chinaacc.mobileClass.phone.bean.Video video = new com.obdera.chinaacc.mobileClass.phone.bean.Video();
				video.setVideoId("v" + c + v);
				videos.add(video);
			}
			com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter chapter = new com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter();
			chapter.setVideos(videos);
			chapters.add(chapter);
		}
		// Positioned at chapter 1, video 1 (v11); next and previous are v12 and v10 in the same
		// chapter.
		com.obdera.chinaacc.mobileClass.phone.bean.Media media = new com.obdera.chinaacc.mobileClass.phone.bean.Media(1, 1, chapters);
		assertEquals("v12", media.getNextVideo().getVideoId());
		assertEquals("v10", media.getPreviousVideo().getVideoId());
		assertEquals("v11", media.getVideo().getVideoId()); // looking ahead or back doesn't move
		com.obdera.chinaacc.mobileClass.phone.bean.Media last = new com.obdera.chinaacc.mobileClass.phone.bean.Media(2, 2, chapters);
		last.setNextVideoIndex(); // the last video of the last chapter stays
		assertEquals("v22", last.getVideo().getVideoId());
	}

	/**
	 * Reads the raw bytes the stub server serves; an I/O failure fails the test.
	 */
	private static byte[] getBytes(String path) {
		try {
			return new URL("http://127.0.0.1:" + server.port + path).openStream().readAllBytes();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads the response as UTF-8; an I/O failure or error status fails the test.
	 */
	private static String get(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + path).openConnection();
			return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
