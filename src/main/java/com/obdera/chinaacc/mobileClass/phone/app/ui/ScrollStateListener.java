/*
 * Sets the activity's progressEnabled flag to false while the user drags the list and back to true
 * once scrolling stops. A fling matches neither branch, so it keeps the flag's current value.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    ScrollStateListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.progressEnabled = false;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.progressEnabled = true;
        }
    }

    final CourseDownloadActivity activity;
}
