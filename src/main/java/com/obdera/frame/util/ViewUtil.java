package com.obdera.frame.util;

import android.app.Activity;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * The root view of an activity's own layout; see ActivityLayoutHelper.getContentView.
 */
public class ViewUtil {

	public static View getContentRoot(Activity activity) {
		return ActivityLayoutHelper.getContentView(activity);
	}

	/** Widens the view's touch area by the given px on each side (a TouchDelegate on its parent, once laid out). */
	public static void expandTouchArea(final View view, final int left, final int top, final int right,
			final int bottom) {
		if (view == null || !(view.getParent() instanceof View)) {
			return;
		}
		final View parent = (View) view.getParent();
		parent.post(new Runnable() {
			@Override
			public void run() {
				android.graphics.Rect area = new android.graphics.Rect();
				view.getHitRect(area);
				area.left -= left;
				area.top -= top;
				area.right += right;
				area.bottom += bottom;
				parent.setTouchDelegate(new android.view.TouchDelegate(area, view));
			}
		});
	}
}
