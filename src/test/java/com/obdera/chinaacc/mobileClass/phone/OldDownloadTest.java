/*
 * Tests of the older download path. Each test queues lecture v1001101 through a Downloader that
 * shares its DBDownloadService with the test, creates DownloadService, and watches the
 * application's broadcasts on DownloadService.DOWNLOAD_UPDATE for a given cmd extra. It then
 * checks the download row and the files in the video's directory. Teardown waits for the service
 * to stop itself before destroying it.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.obdera.chinaacc.mobileClass.phone.app.db.DBDownloadService;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.download.DownloadService;
import com.obdera.chinaacc.mobileClass.phone.download.Downloader;
import com.obdera.frame.cwarepackage.download.model.Index;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.DownloadEndpoints;

/** The older download service: a lecture queued by its Downloader is fetched, unpacked and marked done. */
public class OldDownloadTest extends AppTestBase {
	private Application app;
	private DBDownloadService db;
	private ServiceController<DownloadService> service;

	@Before
	public void storage() {
		// Before each test, mounts the emulated external storage and reports a Wi-Fi network, the
		// conditions the download is started under.
		app = RuntimeEnvironment.getApplication();
		db = new DBDownloadService(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadTest.network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void stop() {
		// No worker of this test's service may pick up the next test's queue.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 20000);
		service.destroy();
	}

	/** Queues the lecture as the player's download button does and starts the service. */
	private Video download(String url) {
		Video video = new Video();
		// The video id and chapter "c1" set here are the keys that db.isDownload is checked with.
		video.setVideoId("v1001101");
		video.setVideoName("会计的概念与目标");
		video.setChapterID("c1");
		video.setVideoZipUrl(url);
		Downloader downloader = new Downloader(app, "u1", "cw10011", "10011", "", "", db);
		// Asserted true before queuing, so the test fails here if no download path can be had.
		assertTrue(downloader.canDownloadAndGetDownloadPath());
		downloader.startDownload(new Index(0, 0), video, 0);
		// The service is only created after the queue entry has been written.
		service = Robolectric.buildService(DownloadService.class).create();
		return video;
	}

	private boolean broadcast(int cmd) {
		// Scans every broadcast recorded so far; a missing cmd extra reads as 0, which never
		// matches.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (DownloadService.DOWNLOAD_UPDATE.equals(i.getAction()) && i.getIntExtra("cmd", 0) == cmd) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void queuedPackageArrivesUnpackedAndFinished() {
		Video video = download("http://127.0.0.1:" + server.port + DownloadEndpoints.FILES
				+ "/zip/video/10011/v1001101.zip");
		waitFor(() -> broadcast(8), 20000);
		assertTrue(db.isDownload("10011", "c1", "v1001101"));
		File dir = new File(video.getPath());
		// After unpacking, the directory holds videofile.dat and timepoint.xml and no
		// videofile.zip.
		assertTrue(new File(dir, "videofile.dat").isFile() && new File(dir, "timepoint.xml").isFile());
		assertFalse(new File(dir, "videofile.zip").exists());
	}

	@Test
	public void deletedLectureDownloadedAgainIsFinished() {
		Video video = download("http://127.0.0.1:" + server.port + DownloadEndpoints.FILES
				+ "/zip/video/10011/v1001101.zip");
		// Also waits for the first service to stop itself, so its destroy does not cut off a
		// running worker.
		waitFor(() -> broadcast(8) && shadowOf(service.get()).isStoppedBySelf(), 20000);
		service.destroy();
		Downloader downloader = new Downloader(app, "u1", "cw10011", "10011", "", "", db);
		downloader.deleteDownloadFile(video);
		assertFalse(db.isDownload("10011", "c1", "v1001101"));
		// Clears the old broadcasts, otherwise the first download's cmd 8 would satisfy the second
		// wait at once.
		shadowOf(app).clearBroadcastIntents();
		assertTrue(downloader.canDownloadAndGetDownloadPath());
		downloader.startDownload(new Index(0, 0), video, 0);
		service = Robolectric.buildService(DownloadService.class).create();
		waitFor(() -> broadcast(8), 20000);
		assertTrue(db.isDownload("10011", "c1", "v1001101"));
	}

	@Test
	public void failingAddressIsReportedAsAnError() {
		// An address the stub server does not serve, so the download fails.
		download("http://127.0.0.1:" + server.port + DownloadEndpoints.FILES + "/zip/video/10011/none.zip");
		waitFor(() -> broadcast(-1), 20000);
		// Neither the cmd 8 broadcast nor a finished row may appear.
		assertFalse(broadcast(8) || db.isDownload("10011", "c1", "v1001101"));
	}
}
