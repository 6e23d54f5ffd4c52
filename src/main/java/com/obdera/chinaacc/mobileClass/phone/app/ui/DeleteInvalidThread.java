/*
 * Walks every video of every chapter on a background thread. It stops the download of each video
 * whose status is above 1 and whose key the download manager holds. It deletes no files or
 * records. At the end it posts message 103 to the activity's handler and cancels the progress
 * dialog it was given.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.download.down.DownloadKey;

import java.util.ArrayList;

class DeleteInvalidThread extends Thread {
    DeleteInvalidThread(CourseDownloadActivity activity, ProgressDialog dialog) {
        this.activity = activity;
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
                DownloadKey downloadKey = new DownloadKey(video.getCwareID(),
                        video.getVideoId());
                // Videos with status 0 or 1 are skipped, so only status 2 or higher can have a
                // download stopped.
                if (video.getDownloadStatus() > 1) {
                    if (activity.downloadManager.getDownloadKeys().contains(downloadKey)) {
                        video.setDownloadKey(downloadKey);
                        activity.downloadManager.stopDownload(video);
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
