/*
 * Lets the chart keep a touch gesture until the finger has moved far enough vertically. Each touch
 * disables parent interception on the chart's parent, re-enables it on the scroll view after a
 * vertical move of 80 or more, and clears it on release. The start Y is kept in the fragment.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {

    final HomeworkReportFragment fragment;

    ChartTouchListener(HomeworkReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchStartY = event.getY();
                fragment.recordView.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = event.getY();
                float distanceY = Math.abs(endY - fragment.touchStartY);
                // The distance is absolute, so moving up or down by 80 pixels or more has the same
                // effect. Smaller moves leave interception disabled, so the chart keeps the
                // gesture.
                if (distanceY >= 80) {
                    fragment.scrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                fragment.touchStartY = 0;
                fragment.recordView.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning false does not consume the event, so the chart's own touch handling still
        // runs.
        return false;
    }
}
