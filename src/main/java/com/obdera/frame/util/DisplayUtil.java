/*
 * Reads the current screen width in pixels from the context's display metrics.
 */
package com.obdera.frame.util;

import android.content.Context;

/**
 * Screen width in pixels.
 */
public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
