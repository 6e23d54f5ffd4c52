/*
 * Drives downloading from the course videos screen end to end against the file server, and checks
 * what lands on disk and in the c_download table. Each test starts with mounted storage, Wi-Fi,
 * Wi-Fi-only downloading switched on, the backup channel off and no server delay. The @After hook
 * stops every running download and deletes the user's rows, because those outlive one test. Most
 * tests open the owned videos through CourseTestBase, tap a row or a menu item, then poll
 * downloaded() until the stored flag turns 1. Some build a DownloadQueue directly to probe its
 * lock and late callbacks, and the last two pair a fake PC over UDP and log in to the FTP service
 * that pairing starts.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import be.mirenia.swiftp.FsService;
import be.mirenia.swiftp.udp.UDPServer;

import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseDownloadActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SplashActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.download.down.DownloadCallback;
import com.obdera.download.down.DownloadKey;
import com.obdera.download.down.DownloadManager;
import com.obdera.download.down.DownloadQueue;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.cwarepackage.activate.ActivatePreference;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.lib.crypto.AES;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.DownloadEndpoints;

/** Downloads of videos and courseware packages, whole classes, settings, and courseware from a PC. */
public class DownloadTest extends CourseTestBase {
	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		network(ConnectivityManager.TYPE_WIFI);
		SettingManager.setDownInWifi(true);
		SettingManager.setBackupChannelEnabled(false);
		// delayMillis holds back each file the server serves; 0 serves at once, and the
		// whole-class test raises it to keep tasks running while it counts them.
		files().delayMillis = 0;
	}

	@org.junit.After
	public void stopDownloads() {
		// getInstance may return null here, and stopAll is then skipped.
		if (DownloadManager.getInstance() != null) {
			DownloadManager.getInstance().stopAll();
		}
		files().delayMillis = 0;
		// the app's database outlives a test: my downloads must not show in later tests
		DatabaseUtil.getInstance().execSQL("delete from c_download where userid = ?", new Object[] { me.uid });
	}

	static DownloadEndpoints files() {
		return server.area(DownloadEndpoints.class);
	}

	/**
	 * Replaces the active network with a connected one of the given type, e.g. TYPE_MOBILE, which
	 * the Wi-Fi-only rule test uses to have a tap refused.
	 */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Reads the Video bean behind a row straight from the adapter, so its download status can be
	 * checked without a redraw.
	 */
	static Video video(CourseDownloadActivity a, int group, int child) {
		return (Video) find(root(a), ExpandableListView.class).getExpandableListAdapter().getChild(group, child);
	}

	/** Taps the download button of a video row. */
	static void tapDownload(CourseDownloadActivity a, int group, int child) {
		ExpandableListView list = find(root(a), ExpandableListView.class);
		// Builds the row through the adapter with no recycled view, so the click reaches the row's
		// listener whether or not the list has laid that row out.
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		row.findViewById(R.id.downloadStatusLayout).performClick();
	}

	static void menu(CourseDownloadActivity a, int item) {
		// Clicks the view with id 8918, then entry item of the newest popup window; the tests use
		// 0 to download all, 1 to pause all and 2 for delete mode.
		a.findViewById(8918).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = find(popup.getContentView(), ListView.class);
		items.performItemClick(items, item, item);
	}

	File folder(String vid) {
		// Videos of class 10011 are kept under the download path in 10011/<video id>.
		return new File(com.obdera.frame.cwarepackage.download.DownloadUtil.getDownloadPath(), "10011/" + vid);
	}

	boolean downloaded(String vid) {
		// True only when a row for this class and video exists and its isdownload column is 1;
		// with no row the video counts as not downloaded.
		android.database.Cursor c = DatabaseUtil.getInstance().rawQuery(
				"select isdownload from c_download where cwareid = ? and videoid = ?", new String[] { "10011", vid });
		boolean done = c.moveToFirst() && c.getInt(0) == 1;
		c.close();
		return done;
	}

	static byte[] decrypt(File f, String key) throws Exception {
		// Decrypts with FileCipher into a temp file and returns its bytes; the assertTrue fails
		// the test if crypt reports failure.
		File out = File.createTempFile("plain", ".mp4");
		try (FileInputStream in = new FileInputStream(f)) {
			assertTrue(FileCipher.crypt(in, out, key));
		}
		return Files.readAllBytes(out.toPath());
	}

	@Test
	public void packageDownloadIsUnpackedAndProtectedWithTheDeviceKey() throws Exception {
		CourseDownloadActivity a = ownedVideos(10);
		tapDownload(a, 0, 2);
		waitFor(() -> downloaded("v1001103"), 20000);
		File dir = folder("v1001103");
		String device = DeviceUtil.getDeviceId(app());
		// The media is stored encrypted with the device id as key; after decryption, bytes 4 to 7
		// spell ftyp, the box type an MP4 file carries at that place.
		byte[] media = decrypt(new File(dir, "videofile.dat"), device);
		assertEquals("ftyp", new String(media, 4, 4, StandardCharsets.ISO_8859_1));
		String paper = AES.decrypt(device, new String(Files.readAllBytes(new File(dir, "paper.xml").toPath()),
				StandardCharsets.UTF_8));
		assertTrue(paper.contains("会计信息质量要求") && paper.contains("file://" + dir.getPath() + "/img/"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "timepoint.xml").toPath()), StandardCharsets.UTF_8)
				.contains("<pointid>p3</pointid>"));
		// Only the unpacked files remain: the downloaded zip and its key file are gone.
		assertFalse(new File(dir, "videofile.zip").exists() || new File(dir, "videofile.key").exists());
		// The activation store keeps the device id under the class id followed by the video id,
		// here 10011v1001103.
		assertEquals(device, ActivatePreference.getInstance_2().read("10011v1001103"));
		// the row follows the finish broadcast, which may arrive after the stored row
		waitFor(() -> video(a, 0, 2).getDownloadStatus() == 1);
	}

	@Test
	public void backupChannelDownloadsThePlainVideo() throws Exception {
		SettingManager.setBackupChannelEnabled(true);
		try {
			CourseDownloadActivity a = ownedVideos(10);
			tapDownload(a, 1, 0);
			waitFor(() -> downloaded("v1001104"), 20000);
			// Even the plain video fetched over the backup channel ends up stored encrypted with
			// the device key.
			byte[] media = decrypt(new File(folder("v1001104"), "videofile.dat"), DeviceUtil.getDeviceId(app()));
			assertEquals("ftyp", new String(media, 4, 4, StandardCharsets.ISO_8859_1));
		} finally {
			SettingManager.setBackupChannelEnabled(false);
		}
	}

	@Test
	public void backupChannelDownloadArrivesWithItsHandout() throws Exception {
		SettingManager.setBackupChannelEnabled(true);
		try {
			CourseDownloadActivity a = ownedVideos(10);
			tapDownload(a, 0, 0);
			File paper = new File(folder("v1001101"), "paper.xml");
			// The wait also requires a non-empty paper.xml, because the flag alone can turn 1
			// before the handout file has content.
			waitFor(() -> downloaded("v1001101") && paper.length() > 0, 20000);
			assertTrue(AES.decrypt(DeviceUtil.getDeviceId(app()), new String(Files.readAllBytes(paper.toPath()),
					StandardCharsets.UTF_8)).contains("会计的概念"));
		} finally {
			SettingManager.setBackupChannelEnabled(false);
		}
	}

	@Test
	public void hdSettingDownloadsTheHdPackage() {
		SettingManager.setDownloadHD("1");
		try {
			CourseDownloadActivity a = ownedVideos(10);
			tapDownload(a, 1, 1);
			waitFor(() -> downloaded("v1001105"), 20000);
			// served records each path the server answered; with the HD setting the videohd zip
			// must be among them.
			assertTrue(files().served.containsKey("/cwarefile/zip/videohd/10011/v1001105.zip"));
			assertTrue(new File(folder("v1001105"), "videofile.dat").exists());
		} finally {
			SettingManager.setDownloadHD("0");
		}
	}

	@Test
	public void hdSettingWithoutHdFilesDownloadsTheNormalPackage() {
		// A video flagged HD but carrying only a normal zip URL gets that URL back with the
		// session id appended as sid.
		Video v = new Video();
		v.setHD(true);
		v.setVideoZipUrl("http://files/v.zip");
		assertEquals("http://files/v.zip?sid=s1", DownloadUrlUtil.getDownloadZipUrl(v, 0, "s1"));
	}

	@Test
	public void wholeClassRunsFourAtATimeAndPausesAndDeletes() {
		// A 1.5 s delay per file keeps tasks running long enough to count them: all six videos get
		// keys, but only four run at a time.
		files().delayMillis = 1500;
		CourseDownloadActivity a = ownedVideos(10);
		menu(a, 0); // download all
		waitFor(() -> DownloadManager.getInstance().getDownloadKeys().size() == 6, 20000);
		assertEquals(4, DownloadManager.getInstance().getDownloadingKeys().size());
		menu(a, 1); // pause all
		// Pausing all must leave no key at all in the manager.
		waitFor(() -> DownloadManager.getInstance().getDownloadKeys().isEmpty(), 20000);
		// With the delay removed a single video is downloaded, so delete mode has something to
		// remove.
		files().delayMillis = 0;
		tapDownload(a, 0, 0);
		waitFor(() -> downloaded("v1001101"), 20000);
		menu(a, 2); // delete mode: select all, delete
		a.findViewById(R.id.all_button).performClick();
		a.findViewById(R.id.delete_button).performClick();
		// Deleting must clear both the stored flag and the video's folder on disk.
		waitFor(() -> !downloaded("v1001101") && !folder("v1001101").exists(), 20000);
	}

	@Test
	public void listRedrawWhileTheQueueHoldsItsLockDoesNotFreeze() throws Exception {
		// A queue allowing four tasks, built directly so this test holds its monitor itself.
		DownloadQueue queue = new DownloadQueue(app(), 4, SplashActivity.class, null);
		Thread redraw = new Thread(DownloadManager::getCurrentTask); // the download list's redraw
		Thread ask = new Thread(DownloadManager::getInstance); // what the queue asks while it holds its lock
		boolean waits;
		synchronized (queue) { // held as addTask and taskEnded hold it
			redraw.start();
			waitFor(() -> redraw.getState() == Thread.State.BLOCKED);
			ask.start();
			ask.join(2000);
			// The test thread holds the queue's monitor, and redraw (getCurrentTask) is blocked on
			// it; if getInstance then waits for something redraw holds, ask is still alive after 2
			// s. The flag is read before the monitor is released, because releasing it ends the
			// standoff.
			waits = ask.isAlive();
		}
		// Releasing the queue lets redraw finish; the join has a bound so a stuck thread cannot
		// hang the test.
		redraw.join(2000);
		assertFalse("the queue waits for the manager, which waits for the queue", waits);
	}

	@Test
	public void pausedTaskWhoseAnswerComesLateLeavesTheResumedFile() throws Exception {
		Video v = new Video();
		v.setCwareID("10011");
		v.setVideoId("v1001101");
		v.setPath(Files.createTempDirectory(app().getCacheDir().toPath(), "late").toString());
		v.setDownloadUrl("http://127.0.0.1:" + server.port + DownloadEndpoints.FILES + "/video/10011/v1001101.mp4");
		java.util.concurrent.CountDownLatch resumed = new java.util.concurrent.CountDownLatch(1);
		Thread[] first = new Thread[1];
		DownloadQueue[] queue = new DownloadQueue[1];
		// The callback runs on the download thread: on the first total-size report it pauses and
		// re-adds the same video, then holds that thread until the resumed task finishes or 10 s
		// pass, so the first task's answer is handled only after the resume.
		queue[0] = new DownloadQueue(app(), 4, SplashActivity.class, new DownloadCallback() {
			public void onTotalSize(DownloadKey key, int size) {
				if (first[0] == null) { // the first answer comes after a pause and a quick resume have finished
					first[0] = Thread.currentThread();
					queue[0].stopDownload(v);
					queue[0].addTask(v);
					try {
						resumed.await(10, java.util.concurrent.TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}

			public void onFinish(DownloadKey key) {
				// Releases the first download thread held in onTotalSize.
				resumed.countDown();
			}

			public void onProgress(DownloadKey key, int downloadSize) {
			}

			public boolean onFileDownloaded(File file, DownloadKey key) {
				return false;
			}

			public boolean isDownloadForbidden() {
				return false;
			}
		});
		queue[0].addTask(v);
		// first records the thread that got the first answer; joining it waits until that thread
		// has left the callback and ended.
		waitFor(() -> first[0] != null);
		first[0].join(10000);
		// The file must have exactly as many bytes as the server serves for that URL, so the late
		// first task left it neither shorter nor longer.
		assertEquals(new java.net.URL(v.getDownloadUrl()).openStream().readAllBytes().length,
				new File(v.getPath(), "videofile.mp4").length());
	}

	@Test
	public void playersDownloadButtonMarksTheVideoDownloaded() {
		CourseDownloadActivity list = ownedVideos(10);
		// Clicking the second video of the first chapter starts the player, which is then built
		// from that started intent.
		list.onChildItemClick(0, 1);
		com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity player = Robolectric.buildActivity(
				com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity.class, started(list)).setup().get();
		player.findViewById(R.id.bt_download).performClick();
		waitFor(() -> downloaded("v1001102"), 20000);
		assertTrue(new File(folder("v1001102"), "videofile.dat").exists());
		android.database.Cursor c = DatabaseUtil.getInstance().rawQuery(
				"select subjectid from c_download where videoid = ? and userid = ?", new String[] { "v1001102", me.uid });
		assertTrue(c.moveToFirst() && "1001".equals(c.getString(0)));
		c.close();
		// videos() opens the class list again, and its row for the video must now read status 1.
		assertEquals(1, video(videos(), 0, 1).getDownloadStatus()); // the class list shows it downloaded
	}

	@Test
	public void downloadRulesWifiOnlyAndSevenDaysAfterPurchase() {
		CourseDownloadActivity recent = ownedVideos(2);
		// Bought two days ago, the tap is refused with the toast for purchases under seven days
		// old.
		tapDownload(recent, 0, 0);
		assertEquals("购买课程7天后才能下载", ShadowToast.getTextOfLatestToast());
		// ownedVideos(10) records the purchase again, ten days back, which allows downloading.
		CourseDownloadActivity a = ownedVideos(10);
		network(ConnectivityManager.TYPE_MOBILE);
		tapDownload(a, 0, 1);
		// Idling the main looper runs anything the tap posted before the manager is checked for
		// queued keys.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DownloadManager.getInstance().getDownloadKeys().isEmpty());
		assertFalse(downloaded("v1001102"));
	}

	@Test
	public void courseWareFromAPcPairsAndServesFtp() throws Exception {
		Handler handler = new Handler(Looper.getMainLooper());
		// The server is given the user id; the PC must send it back together with the server's
		// captcha.
		UDPServer udp = new UDPServer(app(), handler, me.uid);
		udp.start();
		try (DatagramSocket pc = new DatagramSocket()) {
			pc.setSoTimeout(5000);
			// Each packet is a digit for its kind followed by JSON: 0 pairs, 1 is a heartbeat, 3
			// names a video and is answered OK or DOWNLOADED, and 4 reports completion.
			String reply = send(pc, "0{\"Id\":\"1\",\"Code\":\"" + udp.captchas + "\",\"Uid\":\"" + me.uid
					+ "\",\"Domain\":\"pc\",\"DownVersion\":\"1\"}");
			assertTrue(reply.startsWith("0") && reply.contains(UDPServer.androididString));
			// Idling the main looper lets work posted to the handler run before the started
			// service is checked; pairing must have started FsService.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(FsService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
			assertTrue(send(pc, "1{\"Id\":\"1\",\"PcName\":\"pc\"}").startsWith("1{\"MobileName\"")); // heartbeat
			assertTrue(send(pc, "3{\"Id\":\"1\",\"CWareID\":\"10011\",\"VideoID\":\"v1001105\",\"CwareName\":\"c\",\"VideoName\":\"v\"}").contains("OK"));
			// A row marked downloaded for v1001106 makes the next request for that video answered
			// DOWNLOADED instead of OK.
			DatabaseUtil.getInstance().execSQL("insert into c_download (cwareid, videoid, userid, isdownload) values (?,?,?,1)",
					new Object[] { "10011", "v1001106", me.uid });
			assertTrue(send(pc, "3{\"Id\":\"1\",\"CWareID\":\"10011\",\"VideoID\":\"v1001106\",\"CwareName\":\"c\",\"VideoName\":\"v\"}").contains("DOWNLOADED"));
			String longName = "中级会计实务基础班第一章总论会计的概念与目标".repeat(3); // over 256 bytes with the rest
			// The same request with names that push the packet past 256 bytes must still be
			// answered.
			assertTrue(send(pc, "3{\"Id\":\"1\",\"CWareID\":\"10011\",\"VideoID\":\"v1001106\",\"CwareName\":\"" + longName
					+ "\",\"VideoName\":\"" + longName + "\"}").contains("DOWNLOADED"));
			assertTrue(send(pc, "4{\"Id\":\"1\",\"CWareID\":\"10011\",\"VideoID\":\"v1001105\"}").contains("OK")); // complete
		} finally {
			udp.closeServer();
		}
		// The FTP service is built and started here, after the UDP server has closed.
		ServiceController<FsService> ftpService = Robolectric.buildService(FsService.class).create().startCommand(0, 1);
		try (Socket ftp = new Socket("127.0.0.1", 29570)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(ftp.getInputStream()));
			assertTrue(in.readLine().startsWith("220"));
			// USER and PASS go in one write; the server must answer 331 to the user and then 230
			// to the password, the android id string from pairing.
			ftp.getOutputStream().write(("USER " + me.uid + "\r\nPASS " + UDPServer.androididString + "\r\n").getBytes());
			assertTrue(in.readLine().startsWith("331"));
			assertTrue(in.readLine().startsWith("230"));
		} finally {
			ftpService.destroy();
		}
	}

	@Test
	public void pairingRefusesEvenTheRightCodeAfterFiveWrongOnes() throws Exception {
		UDPServer udp = new UDPServer(app(), new Handler(Looper.getMainLooper()), me.uid);
		udp.start();
		try (DatagramSocket pc = new DatagramSocket()) {
			pc.setSoTimeout(500);
			// Any code other than the captcha is wrong; 1001 is used when the captcha happens to
			// be 1000.
			String wrong = udp.captchas.equals("1000") ? "1001" : "1000";
			// Five wrong codes and then the right one: every attempt, the last included, must go
			// unanswered within the 500 ms timeout.
			for (String code : new String[] { wrong, wrong, wrong, wrong, wrong, udp.captchas }) {
				try {
					send(pc, "0{\"Id\":\"1\",\"Code\":\"" + code + "\",\"Uid\":\"" + me.uid
							+ "\",\"Domain\":\"pc\",\"DownVersion\":\"1\"}");
					// Reached only if a reply arrived, which means the server paired with this
					// code.
					throw new AssertionError("paired with " + code);
				} catch (java.net.SocketTimeoutException refused) {
					// no answer: not paired
				}
			}
		} finally {
			udp.closeServer();
		}
	}

	static String send(DatagramSocket pc, String packet) throws Exception {
		byte[] data = packet.getBytes(StandardCharsets.UTF_8);
		// The pairing server answers on loopback port 19570.
		pc.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 19570));
		// receive cuts any reply longer than this 512-byte buffer to 512 bytes.
		DatagramPacket answer = new DatagramPacket(new byte[512], 512);
		pc.receive(answer);
		return new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
	}
}
