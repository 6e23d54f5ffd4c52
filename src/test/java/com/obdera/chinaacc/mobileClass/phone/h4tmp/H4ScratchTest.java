package com.obdera.chinaacc.mobileClass.phone.h4tmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import be.mirenia.swiftp.FsService;
import be.mirenia.swiftp.udp.UDPServer;

import com.obdera.chinaacc.mobileClass.phone.AppTestBase;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.download.down.DownloadCallback;
import com.obdera.download.down.DownloadKey;
import com.obdera.download.down.DownloadQueue;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.cwarepackage.activate.ZipActivateUtil;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.lib.crypto.AES;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.Accounts;
import stubserver.CourseEndpoints;

public class H4ScratchTest extends AppTestBase {
	@Test
	public void engine() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
		Accounts.Account me = Accounts.create("scratch" + System.nanoTime(), "pw");
		server.area(CourseEndpoints.class).own(me, "1001", 10);
		String root = DownloadUtil.checkAvalilableDownloadPath(app);
		System.out.println("ROOT=" + root);
		String dev = DeviceUtil.getDeviceId(app);
		final boolean[] done = new boolean[2];
		new DownloadQueue(app, 4, Object.class, new DownloadCallback() {
			public void onProgress(DownloadKey k, int s) { }
			public void onTotalSize(DownloadKey k, int s) { System.out.println("TOTAL " + s); }
			public void onFinish(DownloadKey k) { done[0] = true; }
			public boolean onFileDownloaded(File f, DownloadKey k) {
				System.out.println("FILE " + f + " " + f.length());
				boolean ok = ZipActivateUtil.upZip(f.getAbsolutePath(), "cw10011", dev);
				done[1] = true;
				return !ok;
			}
			public boolean isDownloadForbidden() { return false; }
		});
		Video v = new Video();
		v.setCwareID("10011");
		v.setVideoId("v1001103");
		v.setFileName("x.zip");
		v.setPath(root + "/10011/v1001103");
		v.setDownloadUrl("http://127.0.0.1:" + server.port + "/cwarefile/zip/video/10011/v1001103.zip?sid=" + me.username);
		com.obdera.download.down.DownloadManager.getInstance().addTask(v);
		waitFor(() -> done[1], 20000);
		File dir = new File(root + "/10011/v1001103");
		System.out.println("LIST " + java.util.Arrays.toString(dir.list()));
		assertTrue(done[0]);
		File out = File.createTempFile("xxx", "yyy");
		FileCipher.crypt(new FileInputStream(new File(dir, "videofile.dat")), out, dev);
		byte[] m = Files.readAllBytes(out.toPath());
		assertEquals("ftyp", new String(m, 4, 4, StandardCharsets.ISO_8859_1));
		System.out.println(AES.decrypt(dev, new String(Files.readAllBytes(new File(dir, "paper.xml").toPath()), StandardCharsets.UTF_8)));
	}

	@Test
	public void sync() {
		AppSettings.setLoggedIn(true);
		Context app = RuntimeEnvironment.getApplication();
		Accounts.Account me = Accounts.create("scratchs" + System.nanoTime(), "pw");
		AppSettings.setToken(me.uid);
		AppSettings.setUserId("1001");
		new LocalDataStore(app).insertHistory("1001", "10011", "1", "v1001101", 750, me.uid);
		new LocalDataStore(app).updatePlayPosition("v1001101", "1", "10011", "1001", 300000, me.uid);
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		CourseEndpoints c = server.area(CourseEndpoints.class);
		waitFor(() -> c.histories.containsKey(me.uid));
		assertEquals("300", c.histories.get(me.uid).get("10011/v1001101").nextBeginTime);
	}

	@Test
	public void udp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UDPServer udp = new UDPServer(app, new Handler(Looper.getMainLooper()), "42");
		udp.start();
		try (DatagramSocket pc = new DatagramSocket()) {
			pc.setSoTimeout(5000);
			byte[] d = ("0{\"Id\":\"1\",\"Code\":\"" + udp.captchas + "\",\"Uid\":\"42\",\"Domain\":\"pc\",\"DownVersion\":\"1\"}").getBytes();
			pc.send(new DatagramPacket(d, d.length, InetAddress.getLoopbackAddress(), 19570));
			DatagramPacket a = new DatagramPacket(new byte[512], 512);
			pc.receive(a);
			System.out.println("UDP " + new String(a.getData(), 0, a.getLength()));
		} finally {
			udp.closeServer();
		}
		org.robolectric.android.controller.ServiceController<FsService> s = Robolectric.buildService(FsService.class).create().startCommand(0, 1);
		try (Socket ftp = new Socket("127.0.0.1", 29570)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(ftp.getInputStream()));
			System.out.println("FTP " + in.readLine());
			ftp.getOutputStream().write(("USER 42\r\nPASS " + UDPServer.androididString + "\r\n").getBytes());
			System.out.println("FTP " + in.readLine());
			System.out.println("FTP " + in.readLine());
		} finally {
			s.destroy();
		}
	}
}
