/*
 * Handles taps on one video's download area in CourseDownloadAdapter. For a purchased course it
 * first requires DownloadDb.queryAllowDownload to return exactly 1. It then removes the video if
 * it is already queued, starts a new download for status 0, reports a finished one for status 1,
 * or resumes a paused one for status 4, all through the adapter. Unpurchased courses get the
 * purchase dialog instead.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.download.down.DownloadKey;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 点击事件
 */
class DownloadClickListener implements View.OnClickListener {
	final CourseDownloadAdapter adapter;
	final Video lesson;

	DownloadClickListener(CourseDownloadAdapter adapter, Video lesson) {
		this.adapter = adapter;
		this.lesson = lesson;
	}

	@Override
	public void onClick(View v) {
		if (adapter.purchased) {
			int count = DownloadDb.queryAllowDownload(
					AppSettings.getUserId(), AppSettings.getToken());
			if (count != 1) {
				ToastUtil.showMessage(adapter.activity, "购买课程7天后才能下载");
				return;
			}
			final DownloadKey key = new DownloadKey(
					lesson.getCwareID(), lesson.getVideoId());
			// The key is built from the same cware and video ids that the adapter uses when
			// drawing queue status.
			lesson.setDownloadKey(key);
			final int quality = DownloadUtil
					.getMediaType(lesson);

			// Tapping a queued video removes it, so the same tap toggles queue membership.
			if (adapter.downloadQueue.getQueuedKeys().contains(key)) {
				adapter.downloadQueue.remove(lesson);
				adapter.notifyDataSetChanged();
			} else if (lesson.getDownloadStatus() == 0) {// 未下载

				// An empty download root leaves the video unqueued and the list unchanged.
				final String downloadRoot = DownloadUtil
						.checkAvalilableDownloadPath(adapter.activity);
				if (FileUtil.isNotEmpty(downloadRoot)) {
					adapter.startDownload(lesson, downloadRoot,
							quality);
					adapter.notifyDataSetChanged();
				}

			} else if (lesson.getDownloadStatus() == 1) {
				ToastUtil.showMessage(adapter.activity, "已下载");
			} else if (lesson.getDownloadStatus() == 4) {

				final String downloadRoot = DownloadUtil
						.checkAvalilableDownloadPath(adapter.activity);
				if (FileUtil.isNotEmpty(downloadRoot)) {
					adapter.startDownloadFromPath(lesson, downloadRoot);
					adapter.notifyDataSetChanged();
				}

			}
		} else {
			adapter.activity.showPurchaseDialog(
					"该内容为付费课程，暂不提供免费试听。您是否购买该课程？", "您选择的是付费内容，请登录后观看");
		}

	}
}
