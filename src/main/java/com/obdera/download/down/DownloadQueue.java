package com.obdera.download.down;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.chinaacc.mobileClass.phone.bean.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The download queue: runs at most {@code maxRunning} downloads at a time, keeps the rest waiting
 * in the order added, and tells the screens of every change with a local broadcast on
 * {@link #ACTION}: "cmd" 5 progress (downloadSize, size, percent), 8 finished, -1 error
 * ("errorType" 11-15), 0 all stopped; "downloadIndex" carries the {@link DownloadKey}. While
 * downloads run, a notification shows the progress and opens the given screen.
 */
public class DownloadQueue {
	public static final String ACTION = "com.obdera.frame.downloadUpdate";
	private static final String CHANNEL = "download";
	private static final int NOTIFICATION_ID = 0x646c;

	private final Context context;
	private final int maxRunning;
	/** The screen a download notification opens. */
	private final Class<?> notificationActivity;
	private volatile DownloadCallback callback;
	private final LinkedHashMap<DownloadKey, DownloadTask> waiting = new LinkedHashMap<DownloadKey, DownloadTask>();
	private final LinkedHashMap<DownloadKey, DownloadTask> running = new LinkedHashMap<DownloadKey, DownloadTask>();
	private DownloadTask current;

	public DownloadQueue(Context context, int maxRunning, Class<?> notificationActivity, DownloadCallback callback) {
		this.context = context.getApplicationContext();
		this.maxRunning = maxRunning;
		this.notificationActivity = notificationActivity;
		this.callback = callback;
		DownloadManager.register(this);
	}

	DownloadCallback callback() {
		DownloadQueue shared = DownloadManager.getInstance();
		return shared != null ? shared.callback : callback;
	}

	/** Takes over the downloads of the queue a screen built before. */
	synchronized void takeOver(DownloadQueue old) {
		synchronized (old) {
			waiting.putAll(old.waiting);
			running.putAll(old.running);
			current = old.current;
			old.waiting.clear();
			old.running.clear();
		}
	}

	/** Queues the video's file (its download URL, into its path); a video already queued is left. */
	public synchronized void addTask(Video video) {
		DownloadKey key = keyOf(video);
		if (waiting.containsKey(key) || running.containsKey(key)) {
			return;
		}
		String fileName = video.getFileName() != null && video.getFileName().endsWith(".zip") ? "videofile.zip"
				: "videofile.mp4";
		File dir = video.getPath() == null || video.getPath().length() == 0 ? null : new File(video.getPath());
		waiting.put(key, new DownloadTask(this, key, video.getDownloadUrl(), dir, fileName));
		video.setDownloadStatus(3);
		context.startService(new Intent(context, DownloadService.class));
		startWaiting();
	}

	public void add(Video video) {
		addTask(video);
	}

	/** Takes the video out of the queue, stopping its transfer if it runs (a pause). */
	public synchronized void stopDownload(Video video) {
		DownloadKey key = keyOf(video);
		waiting.remove(key);
		DownloadTask task = running.remove(key);
		if (task != null) {
			task.stop();
			if (task == current) {
				current = null;
			}
		}
		video.setDownloadStatus(4);
		startWaiting();
	}

	public void remove(Video video) {
		stopDownload(video);
	}

	/** Deletes the folder the video was downloaded into. */
	public void deleteDownloadFiles(Video video) {
		if (video.getPath() != null && video.getPath().length() > 0) {
			delete(new File(video.getPath()));
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Keys of every download queued or running. */
	public synchronized List<DownloadKey> getDownloadKeys() {
		List<DownloadKey> keys = new ArrayList<DownloadKey>(running.keySet());
		keys.addAll(waiting.keySet());
		return keys;
	}

	public List<DownloadKey> getQueuedKeys() {
		return getDownloadKeys();
	}

	/** Keys of the downloads running now. */
	public synchronized List<DownloadKey> getDownloadingKeys() {
		return new ArrayList<DownloadKey>(running.keySet());
	}

	synchronized DownloadTask getCurrentTask() {
		return current;
	}

	/** Stops every download and tells the screens (cmd 0). */
	public void stopAll() {
		synchronized (this) {
			for (DownloadTask task : running.values()) {
				task.stop();
			}
			running.clear();
			waiting.clear();
			current = null;
		}
		cancelNotification();
		Intent intent = new Intent(ACTION);
		intent.putExtra("cmd", 0);
		send(intent);
	}

	private void startWaiting() {
		if (!waiting.isEmpty() && callback().isDownloadForbidden()) {
			forbidden();
			return;
		}
		while (running.size() < maxRunning && !waiting.isEmpty()) {
			DownloadKey key = waiting.keySet().iterator().next();
			DownloadTask task = waiting.remove(key);
			running.put(key, task);
			current = task;
			Thread thread = new Thread(task, "download-" + key);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Downloads may not run on this network: all stop. */
	void forbidden() {
		stopAll();
	}

	void progress(DownloadTask task) {
		callback().onProgress(task.getDownloadKey(), task.getDownloadSize());
		Intent intent = event(task, 5);
		int size = task.getTotalSize();
		intent.putExtra("downloadSize", task.getDownloadSize());
		intent.putExtra("size", size);
		int percent = size > 0 ? (int) (task.getDownloadSize() * 100L / size) : 0;
		intent.putExtra("percent", percent);
		send(intent);
		notifyProgress(percent);
	}

	/** The progress notification of the running download; it opens the notification screen. */
	private void notifyProgress(int percent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = new Intent(context, notificationActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("下载").setOngoing(true)
				.setProgress(100, percent, false)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	private void cancelNotification() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(NOTIFICATION_ID);
		}
	}

	void finished(DownloadTask task) {
		taskEnded(task);
		send(event(task, 8));
	}

	void failed(DownloadTask task, int errorType) {
		taskEnded(task);
		Intent intent = event(task, -1);
		intent.putExtra("errorType", Integer.valueOf(errorType));
		send(intent);
	}

	synchronized void taskEnded(DownloadTask task) {
		if (running.get(task.getDownloadKey()) == task) {
			running.remove(task.getDownloadKey());
		}
		if (current == task) {
			current = null;
		}
		startWaiting();
		if (running.isEmpty()) {
			cancelNotification();
		}
	}

	private static Intent event(DownloadTask task, int cmd) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("cmd", cmd);
		intent.putExtra("downloadIndex", task.getDownloadKey());
		return intent;
	}

	private void send(Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	private static DownloadKey keyOf(Video video) {
		return video.getDownloadKey() != null ? video.getDownloadKey()
				: new DownloadKey(video.getCwareID(), video.getVideoId());
	}
}
