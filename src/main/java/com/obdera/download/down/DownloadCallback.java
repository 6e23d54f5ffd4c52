package com.obdera.download.down;

import java.io.File;

/**
 * What a screen does with the events of its downloads. Called on the download threads.
 */
public interface DownloadCallback {
	/** Bytes of the file received so far. */
	void onProgress(DownloadKey key, int downloadSize);

	/** Size of the whole file, once the server has told it. */
	void onTotalSize(DownloadKey key, int size);

	/** The file is received and processed without error. */
	void onFinish(DownloadKey key);

	/**
	 * Processes the received file (unpacks a courseware package, encrypts a video).
	 *
	 * @return true when processing failed
	 */
	boolean onFileDownloaded(File file, DownloadKey key);

	/** True while downloads may not run (the Wi-Fi-only setting on a mobile network). */
	boolean isDownloadForbidden();
}
