/*
 * On a background thread, creates the activity's download queue with the value 4, SplashActivity
 * and a new DownloadListener. It then loads chapters with their videos and progress from the cache
 * store for the cware id and token. If chapters come back and the course is purchased, it posts
 * message 101 to the handler.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.download.down.DownloadQueue;

import java.util.ArrayList;

class LoadCoursesThread extends Thread {
    LoadCoursesThread(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadManager = new DownloadQueue(
                activity.context, 4,
                SplashActivity.class, activity.new DownloadListener());
        // The cast requires getChaptersWithVideosAndProgress to return an ArrayList.
        activity.chapters = (ArrayList<VideoChapter>) activity.cacheStore
                .getChaptersWithVideosAndProgress(activity.cwareId,
                        AppSettings.getToken());
        // A null or empty result posts nothing.
        if (activity.chapters != null && activity.chapters.size() > 0) {
            if (activity.isPurchased) {
                activity.handler.sendEmptyMessage(101);
            }
        }
    }

    final CourseDownloadActivity activity;
}
