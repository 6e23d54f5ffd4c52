package com.obdera.download.down;

/**
 * Holds the one download queue of the app, so that every screen sees the same running and queued
 * downloads. The latest queue built by a screen takes over the tasks of the one before.
 */
public class DownloadManager {
	private static volatile DownloadQueue queue;

	private DownloadManager() {
	}

	public static DownloadQueue getInstance() {
		return queue;
	}

	public static DownloadQueue getQueue() {
		return getInstance();
	}

	/** The download running most recently started, or null when none runs. */
	public static synchronized DownloadTask getCurrentTask() {
		return queue == null ? null : queue.getCurrentTask();
	}

	static synchronized void register(DownloadQueue newQueue) {
		if (queue != null && queue != newQueue) {
			newQueue.takeOver(queue);
		}
		queue = newQueue;
	}
}
