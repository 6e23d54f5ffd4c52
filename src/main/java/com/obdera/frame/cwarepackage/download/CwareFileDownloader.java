package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.cwarepackage.activate.ActivatePreference;
import com.obdera.frame.cwarepackage.activate.ZipActivateUtil;
import com.obdera.frame.cwarepackage.download.db.DownloadBaseService;
import com.obdera.frame.cwarepackage.download.model.Index;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.VideoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课件文件下载器: fetches one lecture's file (videofile.zip, a courseware package, or videofile.mp4)
 * into its folder with several threads, each taking one part of the file (Range) into a part file
 * of its own (videofile.zip.0, .1 ...), so a paused download goes on where each part stopped.
 * download() returns when the file is done, failed or paused. Then the file is made ready the way
 * the offline player reads it: a package is unpacked into the folder (videofile.dat, paper.xml,
 * timepoint.xml; ZipActivateUtil), a plain video is encrypted into videofile.dat with the key.
 * The service's handler is told: 5 progress (downloadSize, size, percent; for an mp4 the full
 * size means finished), 6 unpacking, 8 finished, -1 error, 7 this downloader is done; each with
 * cwareID, index and videoId.
 */
public class CwareFileDownloader {

	private static final String TAG = "CwareFileDownloader";

	private static final int TIMEOUT = 15000;

	private static final long PROGRESS_INTERVAL = 500;

	public String videoId;

	private Index index;

	private String cwId;

	private String cwareID;

	private String downloadUrl;

	private String path; // 保存目录

	private String fileName;

	private int threadNum;

	private Handler handler;

	private String key; // 加密视频的密钥

	private DownloadBaseService downloadDBService;

	private volatile boolean pause;

	private boolean importSuccess;

	private int fileSize = -1;

	private int downloadSize;

	private long lastProgress;

	private final List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

	public CwareFileDownloader(Index index, String cwId, String cwareID, String videoId,
			String downloadUrl, String path, String fileName, int threadNum, Handler handler,
			Context context, String key, DownloadBaseService downloadDBService) {
		this.index = index;
		this.cwId = cwId;
		this.cwareID = cwareID;
		this.videoId = videoId;
		this.downloadUrl = downloadUrl;
		this.path = path;
		this.fileName = fileName;
		this.threadNum = threadNum;
		this.handler = handler;
		this.key = key;
		this.downloadDBService = downloadDBService;
	}

	/** 重新下载加密文件: fetches url again into path and encrypts it with key. */
	public CwareFileDownloader(String url, String path, String key) {
		this(null, null, null, null, url, path, VideoUtil.PLAIN_NAME, 1, null, null, key, null);
	}

	public String getCwareID() {
		return cwareID;
	}

	public Index getIndex() {
		return index;
	}

	public boolean isImportSuccess() {
		return importSuccess;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	/** Stops the transfer and closes its connections; the parts on disk stay for a later resume. */
	public void closeFileService() {
		pause = true;
		synchronized (connections) {
			for (HttpURLConnection conn : connections) {
				conn.disconnect();
			}
			connections.clear();
		}
	}

	/**
	 * 下载: fetches the file, then unpacks or encrypts it. A transfer error is thrown; a failed
	 * unpacking or encryption is reported with -1.
	 */
	public void download() throws Exception {
		File file = fetch();
		if (file == null) {
			send(7, null);
			return;
		}
		if (fileName.endsWith(".zip")) {
			sendProgress(fileSize);
			send(6, null);
			importSuccess = ZipActivateUtil.upZip(file.getPath(), cwId, key);
			send(importSuccess ? 8 : -1, null);
		} else if (encrypt(file)) {
			sendProgress(fileSize); // 整个mp4: 服务记为下载完成
		} else {
			send(-1, null);
		}
		send(7, null);
	}

	public boolean reDownloadEncryptFile() throws Exception {
		new File(path, fileName).delete();
		File file = fetch();
		return file != null && encrypt(file);
	}

	/** Fetches every part and joins them into the file; null when paused. */
	private File fetch() throws Exception {
		File dir = new File(path);
		File file = new File(dir, fileName);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("no folder " + path);
		}
		HttpURLConnection conn = open(0, -1);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK
					&& conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + downloadUrl);
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (downloadDBService != null) {
			downloadDBService.updateSize(cwareID, videoId, fileSize);
		}
		// Without a known size the file comes in one part, from its start.
		int parts = fileSize > 0 ? Math.max(1, Math.min(threadNum, fileSize)) : 1;
		int block = fileSize > 0 ? (fileSize + parts - 1) / parts : -1;
		final List<Exception> errors = new ArrayList<Exception>();
		List<Thread> threads = new ArrayList<Thread>();
		final List<File> partFiles = new ArrayList<File>();
		for (int i = 0; i < parts; i++) {
			final File part = new File(dir, fileName + "." + i);
			final long start = block > 0 ? (long) i * block : 0;
			final long end = block > 0 ? Math.min(fileSize, start + block) - 1 : -1;
			if (block < 0) {
				part.delete();
			}
			partFiles.add(part);
			addDownloaded((int) part.length());
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						fetchPart(part, start, end);
					} catch (Exception e) {
						synchronized (errors) {
							errors.add(e);
						}
						pause = true; // 其他线程也停止
					}
				}
			}, TAG + "-" + i);
			threads.add(thread);
			thread.start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
		if (pause) {
			return null;
		}
		if (fileSize <= 0) {
			fileSize = downloadSize;
		}
		// 合并各部分
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[32 * 1024];
			for (File part : partFiles) {
				InputStream in = new FileInputStream(part);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
		for (File part : partFiles) {
			part.delete();
		}
		return file;
	}

	/** Fetches bytes start..end (end -1: to the end) into part, after what it already holds. */
	private void fetchPart(File part, long start, long end) throws IOException {
		long from = start + part.length();
		if (end >= 0 && from > end) {
			return;
		}
		HttpURLConnection conn = open(from, end);
		try {
			int code = conn.getResponseCode();
			// A server that ignores Range sends the file from its start: usable only from 0.
			if (code != HttpURLConnection.HTTP_PARTIAL
					&& !(code == HttpURLConnection.HTTP_OK && from == 0)) {
				throw new IOException("HTTP " + code + " " + downloadUrl);
			}
			long left = end >= 0 ? end - from + 1 : Long.MAX_VALUE;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part, true);
			try {
				byte[] buffer = new byte[16 * 1024];
				int n;
				while (left > 0 && !pause
						&& (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
					out.write(buffer, 0, n);
					left -= n;
					addDownloaded(n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!pause && end >= 0 && left > 0) {
				throw new IOException("connection closed before the part ended " + downloadUrl);
			}
		} finally {
			synchronized (connections) {
				connections.remove(conn);
			}
			conn.disconnect();
		}
	}

	private HttpURLConnection open(long from, long end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (from > 0 || end >= 0) {
			conn.setRequestProperty("Range", "bytes=" + from + "-" + (end >= 0 ? end : ""));
		}
		synchronized (connections) {
			connections.add(conn);
		}
		return conn;
	}

	/** Counts received bytes; progress goes out twice a second, the full size only once done. */
	private synchronized void addDownloaded(int n) {
		downloadSize += n;
		long now = System.currentTimeMillis();
		if (now - lastProgress >= PROGRESS_INTERVAL && (fileSize <= 0 || downloadSize < fileSize)) {
			lastProgress = now;
			sendProgress(fileSize > 0 ? fileSize : downloadSize + 1);
		}
	}

	private void sendProgress(int size) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("downloadSize", downloadSize);
		map.put("size", size);
		map.put("percent", size > 0 ? (int) (downloadSize * 100L / size) : 0);
		send(5, map);
	}

	private void send(int what, Map<String, Object> map) {
		if (handler == null) {
			return;
		}
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		map.put("cwareID", cwareID);
		map.put("index", index);
		map.put("videoId", videoId);
		Message msg = new Message();
		msg.what = what;
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * 加密视频: dir/videofile.mp4 becomes dir/videofile.dat under the key (FileCipher), as the
	 * player decrypts it; the key is kept for the lecture as for an imported package.
	 */
	private boolean encrypt(File mp4) {
		boolean ok;
		try {
			InputStream in = new FileInputStream(mp4);
			try {
				ok = FileCipher.encrypt(in, new File(mp4.getParentFile(), VideoUtil.ENCRYPTED_NAME), key);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.e(TAG, "加密视频失败" + e.toString());
			return false;
		}
		if (ok) {
			mp4.delete();
			if (cwareID != null) {
				ActivatePreference.getInstance_2().write(cwareID + videoId, key);
			}
		}
		return ok;
	}
}
