/*
 * Stand-in for the UnionPay payment plugin's launcher (com.unionpay.UPPayAssistEx), which no registry
 * serves. The plugin is never installed here, so no payment starts.
 */
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_FOUND = -1;
	/** The transaction number last handed in (for tests). */
	public static volatile String lastTn;

	/** Starts the plugin for transaction number tn; answers PLUGIN_NOT_FOUND. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		lastTn = tn;
		return PLUGIN_NOT_FOUND;
	}
}
