package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchAreaExpander implements Runnable {

	final CourseHistoryActivity activity;

	final View anchorView;

	final View delegateView;

	TouchAreaExpander(CourseHistoryActivity courseHistoryactivity,
			View view, View view1) {
		activity = courseHistoryactivity;
		anchorView = view;
		delegateView = view1;
	}

	public void run() {
		Rect rect = new Rect();
		anchorView.getHitRect(rect);
		// Widens the hit area to the right by 1.5 times the anchor's right edge. For example,
		// right 100 becomes 100 + 150 = 250.
		rect.right = (int) ((double) rect.right + (double) anchorView.getRight()
				* 1.5D);
		delegateView.setTouchDelegate(new TouchDelegate(rect, anchorView));
	}
}
