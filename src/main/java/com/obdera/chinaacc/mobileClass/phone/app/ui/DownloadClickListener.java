/*
 * Click handler that decides, for the video the activity is playing, whether to start a download,
 * resume one or only show a toast. It reads the purchase flag, the locally stored allow-download
 * value and the download manager's active keys. It then hands the actual work to the activity's
 * downloadVideo or resumeDownload with a storage folder.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.download.down.DownloadKey;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * Starts or resumes the download of the video currently played in
 * {@link CourseClassNewActivity}.
 */
class DownloadClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	DownloadClickListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Video video = activity.playInfo.getVideo();
		// Videos of type 3 are ignored entirely, with no toast.
		if (video.getVideoType() == 3) {
			return;
		}
		if (activity.isPurchased) {
			// The stored value for this subject and user must equal 1; any other value blocks the
			// download with a toast.
			if (DownloadDb.queryAllowDownload(activity.subjectId,
					AppSettings.getUid()) != 1) {
				ToastUtil.show(activity.context, "购买课程7天后才能下载");
				return;
			}
			int download_status = DownloadUtil.getMediaType(video);

			// The key pairs courseware id with video id and is attached to the video before any
			// later branch, so even the early returns below leave the video carrying it.
			DownloadKey key = new DownloadKey(video.getCwareID(),
					video.getVideoId());
			video.setDownloadKey(key);

			if (activity.downloadManager.getDownloadingKeys().contains(key)) {
				ToastUtil.show(activity.context, "正在下载中");
				return;
			}
			// Status 0 starts a fresh download, 1 only shows a toast, 4 resumes; any other status
			// falls through and nothing happens.
			if (video.getDownloadStatus() == 0) {

				String folder = DownloadUtil.checkAvalilableDownloadPath(activity.context);
				// An empty path from the storage check ends the click silently.
				if (!FileUtil.isNotEmpty(folder)) {
					return;
				}
				activity.downloadVideo(video, folder, download_status);
				return;
			}

			if (video.getDownloadStatus() == 1) {
				ToastUtil.show(activity.context, "已下载");
				return;
			}
			if (video.getDownloadStatus() == 4) {
				String folder = DownloadUtil.checkAvalilableDownloadPath(activity.context);
				if (!FileUtil.isNotEmpty(folder)) {
					return;
				}
				activity.resumeDownload(video, folder);
				return;
			}

		} else {
			if (AppSettings.isLoggedIn()) {// 未购买
				ToastUtil.alert(activity.context,"您还没有购买");
			} else {
				ToastUtil.alert(activity.context,"您还没有登录");
			}
		}
	}
}
