/*
 * Widens the anchor view's tappable area. It takes the anchor's hit rectangle, moves the right
 * edge out by 1.5 times the anchor's right coordinate, and installs the result as a TouchDelegate
 * on delegateView.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchAreaExpander implements Runnable {

	final CourseHistoryActivity activity;

	final View anchorView;

	final View delegateView;

	TouchAreaExpander(CourseHistoryActivity activity,
			View anchorView, View delegateView) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.delegateView = delegateView;
	}

	public void run() {
		Rect rect = new Rect();
		anchorView.getHitRect(rect);
		// For example, a hit rectangle from 10 to 50 with getRight 50 gets a right edge of 50 + 75
		// = 125.
		rect.right = (int) (rect.right + anchorView.getRight()
				* 1.5);
		delegateView.setTouchDelegate(new TouchDelegate(rect, anchorView));
	}
}
