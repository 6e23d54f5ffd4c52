/*
 * Drives downloads of one course's lectures for one user, keeping each lecture's status, database
 * row and entry in the shared DownloadQueueManager in step. startDownload fetches a URL, assigns a
 * save path and database row once, enqueues the lecture, and starts DownloadService through
 * broadcastDownload. pauseDownload tells the service to stop if this lecture is the current one,
 * saves its progress, and dequeues it. continueDownload re-enqueues only lectures in paused status
 * 4. The constructor hands the database service to DownloadQueueManager and syncs the course's
 * in-progress list, so an instance must be built before queue calls for its course.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.download.DownloadService;
import com.obdera.frame.cwarepackage.BaseVideo;
import com.obdera.frame.cwarepackage.download.db.DownloadBaseService;
import com.obdera.frame.cwarepackage.download.model.Index;
import com.obdera.frame.cwarepackage.download.model.Queue;
import com.obdera.frame.download1.BaseDownloader;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.util.Random;

public class Downloader extends BaseDownloader<Index, BaseVideo> {

	private static final String TAG = "Downloader";

	private String uid;

	private String cwID;

	private String cwareID;

	private String cwareUrl;

	private String sid;

	private DownloadBaseService downloadDBService;

	public Downloader(Context context, String uid, String cwID,
			String cwareID, String cwareUrl, String sid,
			DownloadBaseService downloadDBService) {
		// context is a field inherited from BaseDownloader and is used for toasts, broadcasts and
		// starting the service.
		this.context = context;
		this.uid = uid;
		this.cwID = cwID;
		this.cwareID = cwareID;
		this.cwareUrl = cwareUrl;
		this.sid = sid;
		this.downloadDBService = downloadDBService;

		// This setter is static, so the queue manager uses the service from the most recently
		// constructed Downloader.
		DownloadQueueManager.setBaseService(downloadDBService);

		// 同步当前课程正在下载的列表
		DownloadQueueManager.updateDownloadings(getDownloadings(), cwareID);
	}

	@Override
	public void deleteDownloadFile(BaseVideo download) {
		// A null lecture returns early, so no file is removed and no database row changes.
		if (download == null) {
			Logger.i(TAG, "删除下载文件时video对象为空");
			return;
		}
		String savePath = download.getPath();
		Logger.i(TAG, "删除下载文件时path=" + savePath);
		if (StringUtil.isNotNull(savePath)) {
			FileUtil.delete(savePath); // 删除视频文件
		}
		// 删除数据库记录信息
		downloadDBService.delete(cwareID, (download.getVideoId()));
		// Clearing the path makes a later startDownload build a new save path and insert a new
		// row.
		download.setPath(null);
		download.setDownloadStatus(0);
	}

	@Override
	protected void broadcastDownload(Index index, BaseVideo download) {
		// Bundles the course identifiers with this lecture's URL, media type, id and name, and
		// adds the bundle to the shared queue before the service starts.
		Queue queue = new Queue();
		queue.setCwareUrl(cwareUrl);
		queue.setCwId(cwID);
		queue.setCwareID(cwareID);
		queue.setIndex(index);
		queue.setMediaType(download.getMediaType());
		queue.setVID((download.getVideoId()));
		queue.setName(download.getVideoName());
		queue.setDownloadUrl(download.getDownloadUrl());

		DownloadQueueManager.addQueue(queue);

		// 记录正在下载的条目
		addDownloadings(index);

		/** 启动下载 */
		Intent intent = new Intent(context, DownloadService.class);
		// Called on every enqueue; if the service is already running, Android delivers the start
		// to that same instance.
		context.startService(intent);
	}

	@Override
	public void startDownload(Index index, BaseVideo download, int media) {
		// 获取视频下载url
		String mediaurl = DownloadUrlUtil.getDownloadZipUrl(download, media,
				sid);

		/** 如果没有有效的url则提示 */
		if (StringUtil.isEmpty(mediaurl)) {
			// With no URL nothing is enqueued and the lecture's status is left unchanged.
			MyToast.showAtCenter(context, "请下拉列表刷新数据重试，不行则注销重新登录后再下拉刷新列表数据");
			Logger.i(TAG, "启动下载时downloadUrl=" + mediaurl);
			return;
		} else {
			if (mediaurl.contains("?")) {
				mediaurl = mediaurl + "&random=" + (new Random().nextLong());
			} else {
				mediaurl = mediaurl + "?random=" + (new Random().nextLong());
			}

			// 将视频下载url写入视频对象
			download.setDownloadUrl(mediaurl);

			// 将标清或高清写入视频对象
			download.setMediaType(media);

			// A lecture that already has a path keeps it and its database row; otherwise the path
			// is downloadPath/cwareID/<formatted vid>.
			String vid = (download.getVideoId());
			Logger.i(TAG, "启动下载时download.getPath()=" + download.getPath());
			// 尚无保存路径时才生成路径并插入数据库记录
			if (StringUtil.isEmpty(download.getPath())) {
				// 具体某一讲的下载路径
				String savePath = downloadPath + File.separator + cwareID
						+ File.separator + StringUtil.formatVid(vid);
				// 插入下载数据库记录
				downloadDBService
						.insert(cwareID, vid, media, uid, savePath);
				Logger.i(TAG, "启动下载时saveDir=" + savePath);
				// 将下载路径写入视频对象
				download.setPath(savePath);
			}
			// 加入下载队列并启动下载服务
			broadcastDownload(index, download);
			//设置下载状态
			download.setDownloadStatus(3);
		}
	}

	@Override
	public void pauseDownload(Index index, BaseVideo download) {
		Logger.i(TAG, "启动暂停方法");
		// 当前正在下载的是此讲时，通知服务取消并保存已下载的大小
		Queue queue = DownloadQueueManager.getCurrentQueue();

		// The stop broadcast and size save happen only when the service's current entry matches
		// both this course and this index.
		if (queue != null && queue.getCwareID().equals(cwareID)
				&& queue.getIndex().equals(index)) {
			Intent serviceIntent = new Intent();
			serviceIntent.putExtra("cmd", 4);
			serviceIntent.putExtra("cwareID", cwareID);
			serviceIntent.putExtra("index", index);
			serviceIntent.setAction("com.obdera.frame.downloadUpdate");
			context.sendBroadcast(serviceIntent);

			// 保存已下载的大小
			downloadDBService.updateDownloadedSize(cwareID,
					(download.getVideoId()), download.getDownloadSize());
		}
		// Runs in both cases, so a queued lecture that is not yet downloading is simply dropped
		// from the queue.
		DownloadQueueManager.removeQueue(cwareID, index);
		removeDownloadings(index);

		// Status 4 is the only state from which continueDownload re-enqueues.
		download.setDownloadStatus(4);
	}

	@Override
	public void continueDownload(Index index, BaseVideo download, int media) {
		// 暂停后才可以继续下载
		Logger.i(TAG, "启动继续下载时video.getDownloadStatus()="
				+ download.getDownloadStatus());

		// Reuses the media type stored by startDownload rather than reading the preference again.
		if (download.getDownloadStatus() == 4) {

			// 获取视频下载url
			String mediaurl = DownloadUrlUtil.getDownloadZipUrl(download,
					download.getMediaType(), sid);

			/** 如果没有有效的url则提示 */
			if (StringUtil.isEmpty(mediaurl)) {
				MyToast.showAtCenter(context, "请下拉列表刷新数据重试，不行则"
						+ "注销重新登录后再下拉刷新列表数据");
				Logger.i(TAG, "启动继续下载时downloadUrl=" + mediaurl);
				return;
			} else {
				if (mediaurl.contains("?")) {
					mediaurl = mediaurl + "&random=" + (new Random().nextLong());
				} else {
					mediaurl = mediaurl + "?random=" + (new Random().nextLong());
				}
				// 将视频下载url写入视频对象
				download.setDownloadUrl(mediaurl);
				// 加入下载队列并启动下载服务
				broadcastDownload(index, download);
			}
		}
		// Also reached when the status was not 4, so the status becomes 3 without the lecture
		// being enqueued.
		download.setDownloadStatus(3);
	}

	/**
	 * 获取视频类型
	 */
	public int getMeidaType(BaseVideo download, String mediaSetting) {

		// The returned type comes only from the preference; the HD preference sets the HD flag,
		// which is set here but never cleared.
		int media = SettingManager.getDownloadMode();

		// 读取视频清晰度设置
		String hd = SettingManager.getDownloadHD();

		// 如果有高清标记
		if ("1".equals(hd)) {
			download.setHD(true);
		}

		Logger.i(TAG, "启动获取媒体类型时getMeidaType方法返回：" + media);

		return media;
	}
}
