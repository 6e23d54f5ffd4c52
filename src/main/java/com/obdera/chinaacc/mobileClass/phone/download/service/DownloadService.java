/*
 * Runs downloads in the background for the item DownloadManager marks as current, and turns worker
 * reports into broadcasts on the "com.obdera.frame.downloadUpdate" action. onCreate registers
 * three receivers and starts a DownloadStarter thread; startDownload chooses a FileDownloader, a
 * DownloadTask, or both, each given the same DownloadHandler. Workers post messages whose what
 * codes the handler maps to progress-store updates, taskList changes and broadcasts. Stopping
 * comes from a cmd 4 broadcast for one task, a "pauseFileDownloader" broadcast for all, or
 * onDestroy for the current item; stopped tasks are flagged, not removed.
 */
package com.obdera.chinaacc.mobileClass.phone.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.download.bean.CourseIndex;
import com.obdera.chinaacc.mobileClass.phone.download.bean.DownloadItem;
import com.obdera.frame.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.lib.util.PathUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service {
	/**
	 * Any broadcast with the "pauseFileDownloader" action stops all tasks through cancelAll.
	 */
	final class PauseReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			cancelAll();
		}
		
	}
	/** context. **/
	private Context context;
	/** 进度保存计数. **/
	private int updateCount = 4;
	/** 是否下载. **/
	private boolean running = true;
	/** 资源路径. **/
	private String basePath;
	/** 网络状态广播. **/
	private BroadcastReceiver connectivityReceiver;
	/** 下载广播. **/
	private DownloadCancelReceiver cancelReceiver;
	private PauseReceiver pauseReceiver;
	/** 处理器. **/
	private DownloadHandler handler;
	/** 任务列表. **/
	List<DownloadTask> taskList;
	/** 保存进度. **/
	private DownloadProgressStore progressStore;

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		// 初始化变量
		connectivityReceiver = new ConnectivityReceiver(this);
		cancelReceiver = new DownloadCancelReceiver();
		pauseReceiver=new PauseReceiver();
		// Created on the main thread in onCreate, so worker messages are handled on that thread's
		// looper.
		handler = new DownloadHandler();
		// A copy-on-write list lets the handler remove a task while iterating, since each loop
		// walks a snapshot.
		taskList = new CopyOnWriteArrayList<DownloadTask>();
		// 资源路径
		basePath = PathUtil.getBasePath(context);
		progressStore = DownloadManager.getProgressStore();
		// 注册广播
		registerReceivers();
		// 启动下载任务
		new Thread(new DownloadStarter(this)).start();

	}

	@Override
	public void onDestroy() {
		// 结束下载
		pauseTask();
		// 注销广播
		unregisterReceiver(cancelReceiver);
		unregisterReceiver(pauseReceiver);
		unregisterReceiver(connectivityReceiver);
		cancelReceiver = null;
		connectivityReceiver = null;
		progressStore = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so clients cannot bind to this service.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 方法：注册广播
	 */
	private void registerReceivers() {
		// cancelReceiver listens on the same action this service sends its updates on; it reacts
		// only to cmd 4, so its own cmd 0, 5, 6, 7, 8 and -1 broadcasts pass through it with no
		// effect.
		IntentFilter it = new IntentFilter();
		it.addAction("com.obdera.frame.downloadUpdate");
		registerReceiver(cancelReceiver, it);
		IntentFilter it2 = new IntentFilter();
		it2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, it2);
		IntentFilter it3 = new IntentFilter();
		it3.addAction("pauseFileDownloader");
		registerReceiver(pauseReceiver, it3);
	}

	/**
	 * 方法：启动下载
	 */
	final void startDownload() {
		// Does nothing when there is no current item; an invalid or empty stored path is reported
		// as failure code -1.
		DownloadItem item = DownloadManager.getCurrentItem();
		if (item != null) {
			CourseIndex index = item.getIndex();
			String url = item.getUrl();
			String filePath = progressStore.getFilePath(item.getCwareId(), item.getVideoId());
			FileUtil.checkPath(filePath);
			if (DownloadPathUtil.isValid(context, filePath) && !StringUtil.isEmpty(filePath)) {
				// A stored path naming the video file is cut back to its folder:
				// ".../abc/videofile.dat" becomes ".../abc".
				if (filePath.contains("videofile.dat")) {
					filePath = filePath.substring(0,
							filePath.lastIndexOf("/"));
				}
				FileUtil.checkPath(filePath);
				// With no URL, only a FileDownloader is started, given the item's courseware URL;
				// code 8 is posted as soon as start() returns, so the handler drops saved progress
				// and broadcasts cmd 8 at that point.
				if (StringUtil.isEmpty(url)) {
					if (running) {
						FileDownloader downloaderFile = new FileDownloader(
								context, item.getCwareId(), item.getCwareUrl(),
								item.getVideoId(), filePath, basePath, index,
								handler);
						downloaderFile.start();

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("cwareID", item.getCwareId());
						map.put("index", index);
						map.put("videoId", item.getVideoId());
						Message message2 = new Message();
						message2.obj = map;
						message2.what = 8;
						handler.sendMessage(message2);

					} else {
						// After cancelAll, running stays false for the life of the service, so
						// later URL-less items are reported as failed here.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("cwareID", item.getCwareId());
						map.put("index", index);
						map.put("videoId", item.getVideoId());
						Message message3 = new Message();
						message3.obj = map;
						message3.what = -1;
						handler.sendMessage(message3);

					}
				} else {

					String fileName = "";

					// An .mp4 URL starts a FileDownloader as well as the DownloadTask created
					// below.
					if (url.contains(".mp4")) {
						Logger.info("",
								"mp4\u4e0b\u8f7d\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");

						FileDownloader downloaderFile = new FileDownloader(
								context, item.getCwareId(), item.getCwareUrl(),
								item.getVideoId(), filePath, basePath, index,
								handler);
						downloaderFile.start();
						fileName = "videofile.mp4";

					} else if (url.contains(".zip")) {
						Logger.info("",
								"zip\u4e0b\u8f7d\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");

						// A zip URL without a scheme anywhere in it gets a host prefixed; the
						// check is a substring test, not a prefix test.
						if (!url.contains("http://") && !url.contains("https://"))
							url = "http://zip.download.example" + url;

						fileName = "videofile.zip";

					}
					DownloadTask down = new DownloadTask(index, item.getCwareId(), item.getVideoId(), url, new File(filePath), fileName,
							4, handler, context, basePath, progressStore);
					// Added before start() so that cancel and failure messages can find it; when
					// start() throws, code -1 flags it stopped, and it stays in the list until a
					// code 7 message removes it.
					taskList.add(down);
					try {
						down.start();
					} catch (Exception e) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("cwareID", item.getCwareId());
						map.put("index", index);
						map.put("videoId", item.getVideoId());
						Message message2 = new Message();
						message2.obj = map;
						message2.what = -1;
						handler.sendMessage(message2);
						e.printStackTrace();
					}
				}
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("cwareID", item.getCwareId());
				map.put("index", index);
				map.put("videoId", item.getVideoId());
				Message message2 = new Message();
				message2.obj = map;
				message2.what = -1;
				handler.sendMessage(message2);

			}

		}
	}


	/** cancel all. **/
	final void cancelAll() {
		// Nothing in this class sets running back to true.
		this.running = false;
		// Tasks are flagged only when a current item exists, but the manager is cleared and cmd 0
		// is broadcast in every case.
		if (DownloadManager.getCurrentItem() != null && taskList != null) {
			for (DownloadTask d : taskList) {
				d.setStopped(true);
			}
		}

		DownloadManager.clear();
		Intent localIntent = new Intent();
		localIntent.setAction("com.obdera.frame.downloadUpdate");
		localIntent.putExtra("cmd", 0);
		sendBroadcast(localIntent);
		Logger.debug("DownloadService", "发送广播取消和暂停所有课件下载队列");
	}

	private void pauseTask() {
		DownloadItem item = DownloadManager.getCurrentItem();
		if (item != null) {
			if (taskList != null) {
				// Stops only the first task matching the current item's courseware id and index;
				// the manager is then cleared.
				for (DownloadTask task : taskList) {
					if (task.getCwareId().equals(item.getCwareId())
							&& task.getIndex().equals(item.getIndex())) {
						task.setStopped(true);
						break;
					}
				}
			}
		}
		DownloadManager.clear();
	}

	final class DownloadCancelReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent it) {
			// A missing cmd reads as -1 and is ignored; only cmd 4 stops a task, the first running
			// one matching courseware id and index.
			int cmd = it.getIntExtra("cmd", -1);
			// 如果是取消下载
			if (cmd == 4) {
				String cwareId = it.getStringExtra("cwareID");
				CourseIndex index = (CourseIndex) it.getSerializableExtra("index");
				if (taskList != null) {
					for (DownloadTask task : taskList) {
						// 如果cwareID和课件ID同 && 课件类型相同 && 任务未取消
						if (task.getCwareId().equals(cwareId)
								&& task.getIndex().equals(index)
								&& !task.isStopped()) {
							task.setStopped(true);
							break;
						}
					}
				}
			}
		}
	}

	private class DownloadHandler extends Handler {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Intent localIntent = new Intent();
			// Every message must carry a map with cwareID, index and videoId; a what code not
			// listed below broadcasts nothing.
			Map<String, Object> itemMap = (Map<String, Object>) msg.obj;
			String cwareID = (String) itemMap.get("cwareID");
			CourseIndex index = (CourseIndex) itemMap.get("index");
			String videoId = (String) itemMap.get("videoId");
			// Each what code is rebroadcast as the same cmd on "com.obdera.frame.downloadUpdate".
			switch (msg.what) {
			case 8:
				progressStore.removeProgress(cwareID, videoId);
				localIntent.setAction("com.obdera.frame.downloadUpdate");
				localIntent.putExtra("cmd", 8);
				localIntent.putExtra("cwareID", cwareID);
				localIntent.putExtra("index", index);
				sendBroadcast(localIntent);
				break;
			case 5:// 更新进度
				int finishSize = (Integer) itemMap.get("downloadSize");
				int fileSize = (Integer) itemMap.get("size");
				int perSize = (Integer) itemMap.get("percent");
				// A finished download is reported as cmd 8, not 5: with size 2048 and downloadSize
				// 2048 the progress entry is removed, and size 0 with 0 downloaded also counts as
				// finished.
				if (finishSize >= fileSize) {
					// 文件下载完成,删除原来保存的下载完成的进度
					progressStore.removeProgress(cwareID, videoId);
					localIntent.setAction("com.obdera.frame.downloadUpdate");
					localIntent.putExtra("cmd", 8);
					localIntent.putExtra("cwareID", cwareID);
					localIntent.putExtra("index", index);
					sendBroadcast(localIntent);
				} else {
					// The size goes to the current item, not to the one named by cwareID.
					DownloadItem item = DownloadManager.getCurrentItem();
					if (item != null)
						item.setDownloadSize(finishSize);
					// 每5次进度消息保存一次进度
					updateCount++;
					// The counter starts at 4, so the first progress message saves at once (5 > 4,
					// then reset to 0); after that every fifth message saves.
					if (updateCount > 4) {
						progressStore.saveProgress(cwareID, videoId, finishSize);
						updateCount = 0;
					}
					localIntent.setAction("com.obdera.frame.downloadUpdate");
					localIntent.putExtra("cmd", 5);
					localIntent.putExtra("cwareID", cwareID);
					localIntent.putExtra("index", index);
					localIntent.putExtra("downloadSize", finishSize);
					localIntent.putExtra("size", fileSize);
					localIntent.putExtra("percent", perSize);

					sendBroadcast(localIntent);

				}
				break;
			case 6:
				localIntent.setAction("com.obdera.frame.downloadUpdate");
				localIntent.putExtra("cmd", 6);
				localIntent.putExtra("cwareID", cwareID);
				localIntent.putExtra("index", index);
				sendBroadcast(localIntent);
				break;

			case -1:// 执行失败
				// 停止对应任务
				if (taskList != null) {
					// Flags every task matching courseware id and video id, with no break, unlike
					// the cancel receiver, which matches on index.
					for (DownloadTask item : taskList) {
						if (item.getCwareId().equals(cwareID)
								&& item.videoId.equals(videoId)) {
							item.setStopped(true);
						}
					}
				}
				localIntent.setAction("com.obdera.frame.downloadUpdate");
				localIntent.putExtra("cmd", -1);
				localIntent.putExtra("cwareID", cwareID);
				localIntent.putExtra("index", index);
				sendBroadcast(localIntent);
				break;
			case 7:
				// 任务列表里删除
				if (taskList != null) {
					// Removes only the first task matching courseware id and video id.
					for (DownloadTask task : taskList) {
						if (task.getCwareId().equals(cwareID)
								&& task.videoId.equals(videoId)) {
							taskList.remove(task);
							break;
						}
					}
				}
				localIntent.setAction("com.obdera.frame.downloadUpdate");
				localIntent.putExtra("cmd", 7);
				localIntent.putExtra("cwareID", cwareID);
				localIntent.putExtra("index", index);
				sendBroadcast(localIntent);
				break;
			}

		}
	};

}
