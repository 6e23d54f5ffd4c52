/*
 * Lets the chart take vertical drags from its container. A press records the start Y and stops the
 * chart's parent from intercepting, and a release resets both. Once a move drifts 80 px or more
 * from the start, outLayout may intercept again. Returning false leaves every event to the chart.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.view.MotionEvent;
import android.view.View;

class ReportTouchListener implements View.OnTouchListener {
	final WeeklyReportFragment fragment;

	ReportTouchListener(WeeklyReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.touchStartY = event.getY();
			fragment.recordView.getParent()
					.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			fragment.touchStartY = 0;
			fragment.recordView.getParent()
					.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			float endY = event.getY();
			float absY = Math.abs(endY - fragment.touchStartY);
			if (absY >= 80) {
				fragment.outLayout.requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return false;
	}
}
