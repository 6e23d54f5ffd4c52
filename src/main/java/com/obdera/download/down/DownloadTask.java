/*
 * Downloads one file for the queue on the thread the queue starts for it. fetch writes the body
 * into dir/fileName, continuing after any bytes already on disk, and returns an error type. run
 * then either ends the task quietly when it was stopped, or hands the file to the callback's
 * onFileDownloaded before reporting finished or failed to the queue. While bytes arrive, the task
 * reports progress to the queue at most every PROGRESS_INTERVAL ms, and each report first asks
 * whether downloads are forbidden.
 */
package com.obdera.download.down;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Fetches one file over HTTP into its folder, resuming from the bytes already there (Range), and
 * reports size, progress, completion or the error to its queue.
 */
public class DownloadTask implements Runnable {
	/** Error types of the cmd -1 broadcast. */
	public static final int ERROR_PROCESS = 11, ERROR_TIMEOUT = 12, ERROR_FAILED = 13, ERROR_NO_URL = 14,
			ERROR_NO_SPACE = 15;
	/**
	 * Timeouts in milliseconds for the HttpURLConnection.
	 */
	private static final int CONNECT_TIMEOUT = 15000, READ_TIMEOUT = 30000;
	private static final long PROGRESS_INTERVAL = 500;

	private final DownloadQueue queue;
	private final DownloadKey key;
	private final String url;
	private final File dir;
	private final String fileName;
	/**
	 * Volatile because stop() is called from the queue's side while run reads the flag on the
	 * download thread.
	 */
	private volatile boolean stopped;
	private int downloadSize;
	private int totalSize;

	DownloadTask(DownloadQueue queue, DownloadKey key, String url, File dir, String fileName) {
		this.queue = queue;
		this.key = key;
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
	}

	public DownloadKey getDownloadKey() {
		return key;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	/** Stops the transfer; the part received stays on disk for a later resume. */
	void stop() {
		stopped = true;
	}

	boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		int error = 0;
		// SocketTimeoutException is an IOException, so its catch must come first to give
		// ERROR_TIMEOUT rather than ERROR_FAILED.
		try {
			error = fetch();
		} catch (SocketTimeoutException e) {
			error = ERROR_TIMEOUT;
		} catch (IOException e) {
			error = ERROR_FAILED;
		}
		// fetch returns 0 when stopped, so without this check a partial file would be processed
		// and reported as finished.
		if (stopped) {
			queue.taskEnded(this);
			return;
		}
		if (error == 0) {
			File file = new File(dir, fileName);
			error = queue.callback().onFileDownloaded(file, key) ? ERROR_PROCESS : 0;
		}
		if (error == 0) {
			queue.callback().onFinish(key);
			queue.finished(this);
		} else {
			queue.failed(this, error);
		}
	}

	/** @return 0 when the whole file is on disk, else an error type; 0 also when stopped */
	private int fetch() throws IOException {
		// No connection is made without a URL or a folder.
		if (url == null || url.length() == 0 || dir == null) {
			return ERROR_NO_URL;
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return ERROR_NO_SPACE;
		}
		File file = new File(dir, fileName);
		// With 1,000,000 bytes already on disk the request asks for "bytes=1000000-".
		long have = file.exists() ? file.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (have > 0) {
			conn.setRequestProperty("Range", "bytes=" + have + "-");
		}
		try {
			int code = conn.getResponseCode();
			// A 416 while resuming means the requested range starts at or past the end, so the
			// file on disk is taken as whole.
			if (code == 416 && have > 0) {
				// the file is already complete
				totalSize = downloadSize = (int) have;
				return 0;
			}
			// A 200 means the server ignored the Range and sends the whole file, so writing
			// restarts at offset 0.
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				return ERROR_FAILED;
			}
			long length = conn.getContentLengthLong();
			// For example 1,000,000 bytes on disk plus a Content-Length of 4,000,000 gives
			// 5,000,000; -1 when the server gives no length.
			long total = length < 0 ? -1 : have + length;
			if (length > 0 && dir.getUsableSpace() < length) {
				return ERROR_NO_SPACE;
			}
			totalSize = (int) total;
			downloadSize = (int) have;
			queue.callback().onTotalSize(key, totalSize);
			if (stopped) {
				return 0;
			}
			try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
				// Truncating to have drops old bytes past the write position, which matters when a
				// 200 reset have to 0.
				out.setLength(have);
				out.seek(have);
				byte[] buffer = new byte[32 * 1024];
				long lastReport = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (stopped) {
						return 0;
					}
					out.write(buffer, 0, n);
					downloadSize += n;
					long now = System.currentTimeMillis();
					// lastReport starts at 0, so the first buffer is reported at once.
					if (now - lastReport >= PROGRESS_INTERVAL) {
						lastReport = now;
						if (queue.callback().isDownloadForbidden()) {
							// forbidden stops every running task, this one included, so run sees
							// stopped and only ends the task.
							queue.forbidden();
							return 0;
						}
						queue.progress(this);
					}
				}
			}
			// With no length given, whatever arrived counts as the whole file.
			if (total < 0) {
				totalSize = downloadSize;
			} else if (downloadSize < total) {
				// A stream that ends short fails; the bytes received stay on disk for a later
				// resume.
				return ERROR_FAILED;
			}
			queue.progress(this);
			return 0;
		} finally {
			// Runs on every return path, including the early error returns.
			conn.disconnect();
		}
	}
}
