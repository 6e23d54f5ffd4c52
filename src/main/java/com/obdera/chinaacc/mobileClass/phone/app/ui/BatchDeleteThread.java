/*
 * Deletes, on a background thread, each video whose "chapter-video" key is in the activity's
 * selectedKeys. For every key it scans all chapters and videos. On a match it stops any download
 * the manager holds, removes the stored record and files for videos in status 1 or 4, and resets
 * the video's download fields. At the end it posts message 103 to the activity's handler and
 * cancels the dialog passed in by BatchDeleteClickListener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.ProgressDialog;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.download.down.DownloadKey;

import java.util.ArrayList;
import java.util.Iterator;

class BatchDeleteThread extends Thread {
    BatchDeleteThread(BatchDeleteClickListener listener, ProgressDialog dialog) {
        this.parent = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Keys are chapter index, a dash, then video index, as built by the selection listeners;
        // e.g. key "2-0" matches the first video of the third chapter.
        Iterator<String> iterator = parent.activity.selectedKeys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            int chapterCount = parent.activity.chapters.size();
            for (int i = 0; i < chapterCount; i++) {
                ArrayList<Video> videos = parent.activity.chapters.get(i).getVideos();
                int videoCount = videos.size();
                for (int j = 0; j < videoCount; j++) {
                    if (key.equals(i + "-" + j)) {
                        Video video = videos.get(j);
                        DownloadKey downloadKey = new DownloadKey(video.getCwareID(),
                                video.getVideoId());
                        // Only downloads the manager already holds are stopped, and the key is set
                        // on the video first because stopDownload is given the video.
                        if (parent.activity.downloadManager.getDownloadKeys().contains(downloadKey)) {
                            video.setDownloadKey(downloadKey);
                            parent.activity.downloadManager.stopDownload(video);
                        }
                        if (video.getDownloadStatus() == 1 || video.getDownloadStatus() == 4) {
                            DownloadDb.deleteDownload(video.getCwareID(),
                                    video.getChapterID(), video.getVideoId());
                            // A failure of the remote record call is swallowed, so file deletion
                            // and the reset below still run.
                            try {
                                CdeleduAgent.courseUserDeleteVideoRecord(
                                        AppSettings.getToken(),
                                        video.getCwareID(), video.getVideoId());
                            } catch (Exception exception) {
                            }
                            parent.activity.downloadManager.deleteDownloadFiles(video);
                        }
                        // The reset applies to every matched video whatever its earlier status, so
                        // each one ends with status 0, sizes 0 and an empty path.
                        video.setDownloadStatus(0);
                        video.setDownloadSize(0);
                        video.setTotalSize(0);
                        video.setPath("");
                        video.setDownloading(false);
                    }
                }
            }
        }
        // Sent only after every key is processed; the dialog is cancelled last.
        parent.activity.handler.sendEmptyMessage(103);
        dialog.cancel();
    }

    final BatchDeleteClickListener parent;
    final ProgressDialog dialog;
}
