/*
 * Widens a view's touch area by adding the four offsets to the view's hit rectangle in parent
 * coordinates and installing the result as the parent's TouchDelegate.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchDelegateRunnable implements Runnable {
	final int top;
	final int bottom;
	final int left;
	final int right;
	final View view;

	TouchDelegateRunnable(final View view, final int top, final int bottom, final int left,
			final int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		this.view = view;
	}

	@Override
	public void run() {
		Rect rect = new Rect();
		view.setEnabled(true);
		view.getHitRect(rect);
		// The offsets are added, so top and left must be negative to grow the area: a top of -10
		// moves the top edge 10 pixels up.
		rect.top += top;
		rect.bottom += bottom;
		rect.left += left;
		rect.right += right;
		TouchDelegate delegateArea = new TouchDelegate(rect, view);
		if (view.getParent() instanceof View) {
			((View) view.getParent()).setTouchDelegate(delegateArea);
		}
	}
}
