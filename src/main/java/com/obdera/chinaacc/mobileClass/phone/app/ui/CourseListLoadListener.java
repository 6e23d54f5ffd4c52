/*
 * Receives the chapter list from a Volley request. When the list isn't null, it stores the list on
 * the activity and refreshes the view, and in every case it ends the list view's refresh state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.config.UpdateTimeConfig;

import java.util.ArrayList;

class CourseListLoadListener implements com.android.volley.Response.Listener<ArrayList<VideoChapter>> {

    final CourseDownloadActivity activity;

    CourseListLoadListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<VideoChapter> chapters) {
        if (chapters != null) {
            // The saved key joins the activity name, the token and the course id, e.g.
            // "CourseDownloadActivity" + token + "42".
            UpdateTimeConfig.save("CourseDownloadActivity" + AppSettings.getToken() + activity.courseId);
            activity.chapters = chapters;
            activity.refreshList();
        }
        activity.videoListView.stopRefresh();
    }
}
