package com.obdera.chinaacc.mobileClass.phone.course.service;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerConfig;
import com.obdera.chinaacc.mobileClass.phone.player.task.NewPaperThread;
import com.obdera.download.down.DownloadKey;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.lib.crypto.AES;
import com.obdera.lib.crypto.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * After a plain video (mp4) is downloaded, fetches its handout, which a courseware package would
 * have carried, and keeps it beside the video for offline use: paper.xml, encrypted with the
 * device key as the package import does. Runs on its own thread as soon as it is made; a handout
 * that cannot be had leaves the video without one.
 */
public class VideoDecryptTask implements Runnable {
	private final Context context;
	private final DownloadKey key;
	private final String dir;

	/** cwareUrl: the courseware's address; the handout itself is asked by courseware and video id. */
	public VideoDecryptTask(Context context, String cwareUrl, DownloadKey key, String dir) {
		this.context = context;
		this.key = key;
		this.dir = dir;
		Thread thread = new Thread(this, "handout-" + key);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		try {
			String vid = FileUtil.formatVid(key.getVideoId());
			String keytime = DateUtil.getString(new Date());
			Map<String, String> params = new HashMap<String, String>();
			params.put("cwareID", key.getCwareId());
			params.put("id", vid);
			params.put("keytime", keytime);
			params.put("key", MD5.getMD5(key.getCwareId() + vid + keytime + PlayerConfig.M_KEY_END));
			Properties config = BaseConfig.getInstance().getConfig();
			String url = FileUtil.getRequestUrl(config.getProperty("classxapi")
					+ config.getProperty("COURSE_NEW_PAPER_INTEFACE"), params);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			Map<String, Object> paper;
			try (InputStream in = conn.getInputStream()) {
				paper = NewPaperThread.parsePaperTimelist(in);
			} finally {
				conn.disconnect();
			}
			if (paper == null || !"1".equals(paper.get("code")) || paper.get("paper") == null) {
				return;
			}
			String encrypted = AES.encrypt(DeviceUtil.getDeviceId(context), String.valueOf(paper.get("paper")));
			try (FileOutputStream out = new FileOutputStream(new File(dir, "paper.xml"))) {
				out.write(encrypted.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
