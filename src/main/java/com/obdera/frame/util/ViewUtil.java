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
}
