package com.obdera.frame.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the screen density.
 */
public class ScreenUtil {

	public static int toPixels(float dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
