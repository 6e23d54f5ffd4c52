/*
 * Turns a video's start, pause, continue and delete actions into updates of the download database,
 * entries in DownloadQueueManager and commands to DownloadService. startDownload builds the URL
 * and, the first time, records a save path; broadcastDownload then queues a Queue entry, marks the
 * index as downloading and starts the service. pauseDownload stops the service by broadcast only
 * when the service's current entry is this video, and continueDownload re-queues only videos in
 * the status pauseDownload sets (4). The constructor gives DownloadQueueManager this DB service
 * and this courseware's downloading list before any other call.
 */
package com.obdera.chinaacc.mobileClass.phone.download;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.frame.cwarepackage.BaseVideo;
import com.obdera.frame.cwarepackage.download.DownloadQueueManager;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.frame.cwarepackage.download.db.DownloadBaseService;
import com.obdera.frame.cwarepackage.download.model.Index;
import com.obdera.frame.cwarepackage.download.model.Queue;
import com.obdera.frame.download1.BaseDownloader;
import com.obdera.frame.util.FileUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;

/**
 * 网络接口下载器 Add/Delete/Query DB
 * 
 */
public class Downloader extends
		BaseDownloader<Index, com.obdera.chinaacc.mobileClass.phone.bean.Video> {
	/**
	 * Writes and removes per-video download rows keyed by cwareID, chapter and video id, and
	 * stores the downloaded size on pause.
	 */
	private DownloadBaseService downloadDBService;
	/**
	 * Values fixed at construction: cwareUrl, cwID and cwareID are copied into every queued entry,
	 * sid goes into each download URL and uid into each inserted row.
	 */
	private String cwareUrl;
	private String uid;
	private String cwareID;
	private String cwID;
	private String sid;

	public Downloader(Context context, String uid, String cwID,
			String cwareID, String cwareUrl, String sid,
			DownloadBaseService downloadBaseService) {
		super();
		this.context = context;
		this.uid = uid;
		this.sid = sid;
		this.cwID = cwID;
		this.cwareID = cwareID;
		this.cwareUrl = cwareUrl;
		this.downloadDBService = downloadBaseService;
		DownloadQueueManager.setBaseService(downloadBaseService);
		// Syncs the manager's downloading list for this cwareID with the indexes the base
		// downloader already tracks.
		DownloadQueueManager.updateDownloadings(getDownloadings(), cwareID);
	}

	@Override
	protected void broadcastDownload(Index index, com.obdera.chinaacc.mobileClass.phone.bean.Video video) {
		// Each entry carries the courseware ids plus the video's media type, id, name and URL, so
		// the video must already hold its URL. The entry is queued and the index recorded before
		// the service is started.
		Queue queue = new Queue();
		queue.setCwareUrl(cwareUrl);
		queue.setCwId(cwID);
		queue.setCwareID(cwareID);
		queue.setIndex(index);
		queue.setMediaType(video.getMediaType());
		queue.setVID(video.getVideoId());
		queue.setName(video.getVideoName());
		queue.setDownloadUrl(video.getDownloadUrl());
		DownloadQueueManager.addQueue(queue);
		addDownloadings(index);
		Intent intent = new Intent(context, DownloadService.class);
		context.startService(intent);
	}

	@Override
	public void deleteDownloadFile(com.obdera.chinaacc.mobileClass.phone.bean.Video video) {
		if (video != null) {
			String file = video.getPath();
			if (StringUtil.isNotNull(file)) {
				FileUtil.delete(file);
			}

			// The row is deleted even when no file path was set.
			downloadDBService.delete(cwareID, video.getChapterID(),
					video.getVideoId());
			// Clearing the path lets a later startDownload insert a fresh row and save path.
			video.setPath(null);
			video.setDownloadStatus(0);
		}
	}

	/**
	 * 开始下载
	 * 
	 * @param video
	 */
	@Override
	public void startDownload(Index index, com.obdera.chinaacc.mobileClass.phone.bean.Video video, int mediaType) {
		String downloadUrl = DownloadUrlUtil.getDownloadZipUrl(video, mediaType, sid);// 获取下载的地址
		// An empty URL is accepted only for videoType 3; otherwise the toast is shown and the
		// video is neither changed nor queued.
		if (StringUtil.isEmpty(downloadUrl) && video.getVideoType()!=3) {
			MyToast.showAtCenter(context,
					"下载地址是空的，请与客服联系");
		} else {
			video.setDownloadUrl(downloadUrl);
			video.setMediaType(mediaType);
			String videoId = video.getVideoId();
			// 更新数据库状态为开始下载
			if (StringUtil.isEmpty(video.getPath())) {
				// Runs only when no path exists yet: the save path is
				// downloadPath/cwareID/formatted video id, inserted with the chosen media type. A
				// video that already has a path, such as a paused one, keeps its row and path.
				String savePath = downloadPath + File.separator + cwareID + File.separator
						+ StringUtil.formatVid(videoId);
				downloadDBService.insert(cwareID, video.getChapterID(),
						video.getVideoId(), mediaType, uid, savePath);
				video.setPath(savePath);
			}
			broadcastDownload(index, video);
			// Status 3 is set only after the entry has been handed to the queue.
			video.setDownloadStatus(3);// 添加到下载队列，更新状态
		}
	}

	/**
	 * 暂停下载将video信息写入数据库，供继续下载用
	 * 
	 * @param index
	 * @param video
	 */
	@Override
	public void pauseDownload(Index index, com.obdera.chinaacc.mobileClass.phone.bean.Video video) {
		Queue queue = DownloadQueueManager.getCurrentQueue();
		// Only the entry the service is currently handling gets a pause broadcast and a saved
		// size; an entry that is merely waiting is just dropped from the queue below.
		if (queue != null && queue.getCwareID().equals(cwareID)
				&& queue.getIndex().equals(index)) {
			// 使用广播暂停下载
			Intent pauseIntent = new Intent();
			pauseIntent.putExtra("cmd", 4);// 暂停下载命令
			pauseIntent.putExtra("cwareID", cwareID); // cwareID
			pauseIntent.putExtra("index", index); // video所属章
			pauseIntent.setAction(DownloadService.DOWNLOAD_UPDATE);
			context.sendBroadcast(pauseIntent);
			downloadDBService.updateDownloadedSize(cwareID, video.getVideoId(),
					video.getDownloadSize()); // 更新已下载的文件大小
		}
		// Runs in both cases; the status 4 set below is what continueDownload checks before
		// re-queuing.
		DownloadQueueManager.removeQueue(cwareID, index);
		removeDownloadings(index);
		video.setDownloadStatus(4);
	}

	/**
	 * 继续下载
	 * 
	 * @param index
	 * @param video
	 */
	@Override
	public void continueDownload(Index index, com.obdera.chinaacc.mobileClass.phone.bean.Video video, int mediaType) {
		if (video.getDownloadStatus() == 4) {
			// Rebuilds the URL from the media type stored on the video by startDownload, with the
			// same videoType 3 exception; on an empty URL the status is left unchanged.
			String downloadUrl = DownloadUrlUtil.getDownloadZipUrl(video, video.getMediaType(), sid);
			if (StringUtil.isEmpty(downloadUrl)
					&& video.getVideoType() != 3) {
				MyToast.showAtCenter(context,
						"下载地址是空的");
				return;
			}
			video.setDownloadUrl(downloadUrl);
			broadcastDownload(index, video);
		}
		// Any other status is set to 3 without queuing anything.
		video.setDownloadStatus(3);
	}
	
	/**
	 * 获取存在本地的下载状态(标清还是高清)
	 * 
	 * @return
	 */
	public int getMeidaType(BaseVideo video, String vType) {
		// 获取已经下载：是否有记录：如果有：则选择原来的
		int mediaType = SettingManager.getDownloadMode();
		// Only mode 0 consults the HD setting; a value of "1" sets HD true, and nothing here sets
		// it false.
		if (mediaType == 0) {
			// 设置清晰度
			String videoType = SettingManager.getDownloadHD();
			if ("1".equals(videoType)) {
				video.setHD(true);
			}
		}
		return mediaType;
	}
}
