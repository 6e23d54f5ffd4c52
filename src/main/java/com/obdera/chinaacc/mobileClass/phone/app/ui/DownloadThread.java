/*
 * Queues downloads for a whole course on a background thread. Each video that is not of type 3 and
 * not already held by the download manager gets a key, and its video URL is set as its download
 * URL. Status 0 videos go to downloadVideo with the course id and media type; status 4 videos go
 * to prepareVideoDownload. When the scan ends it posts message 103 and cancels the progress
 * dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.download.down.DownloadKey;

import java.util.ArrayList;

class DownloadThread extends Thread {

    final String courseId;

    DownloadThread(CourseDownloadActivity activity, String courseId, ProgressDialog dialog) {
        this.activity = activity;
        this.courseId = courseId;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int chapterCount = activity.chapters.size();
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> videos = activity.chapters.get(i).getVideos();
            int videoCount = videos.size();
            for (int j = 0; j < videoCount; j++) {
                Video video = videos.get(j);
                if (video.getVideoType() == 3) {
                    continue;
                }
                DownloadKey downloadKey = new DownloadKey(video.getCwareID(),
                        video.getVideoId());
                // The media type is computed for every non-type-3 video, even one the check below
                // leaves unqueued.
                int cwareType = DownloadUtil.getMediaType(video);

                // Skipping keys the manager already holds keeps the same video from being queued
                // twice.
                if (!activity.downloadManager.getDownloadKeys().contains(downloadKey) ) {
                    video.setDownloadKey(downloadKey);
                    video.setDownloadUrl(video.getVideoUrl());
                    if (video.getDownloadStatus() == 0) {
                        activity.downloadVideo(video, courseId, cwareType);
                    } else if (video.getDownloadStatus() == 4) {
                        activity.prepareVideoDownload(video, courseId);
                    }
                }
            }
        }
        activity.handler.sendEmptyMessage(103);
        dialog.cancel();
    }

    final CourseDownloadActivity activity;
    final ProgressDialog dialog;
}
