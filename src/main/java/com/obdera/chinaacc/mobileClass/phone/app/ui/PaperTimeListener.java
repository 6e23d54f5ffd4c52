/*
 * Seeks the course player to a time clicked in the paper view and moves the seek bar to the same
 * position.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.classroom.cdelplayer.paper.OnTimeClickListener;

class PaperTimeListener implements OnTimeClickListener {

    PaperTimeListener(CourseClassNewActivity courseClassActivity) {
        activity = courseClassActivity;
    }

    @Override
    public void onTimeClick(String key) {
        // Seconds from the paper view's time list become milliseconds, so 90 gives 90000.
        int i = 1000 * activity.paperView.getTimelist().getSeconds(key);
        this.activity.player.seekTo(i);
        activity.updateSeekBar(i);
    }

    final CourseClassNewActivity activity;
}
