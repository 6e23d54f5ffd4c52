/*
 * Stores the server's offline-time value under offline_use_time in FramePreference. Only code "1"
 * with a numeric result is kept. Any other outcome, including a null reply or an exception, writes
 * the default 5760.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.frame.request.FramePreference;
import com.obdera.frame.util.FileUtil;

class OfflineTimeResponseListener implements Response.Listener<ContentValues> {
	final LoginController owner;

	OfflineTimeResponseListener(LoginController loginController) {
		owner = loginController;
	}

	@Override
	public void onResponse(ContentValues cs) {
		final String offlineTime = "offline_use_time";
		try {
			if (cs != null) {
				String code = (String) cs.get("code");
				// The success code here is "1", unlike "0" in the login and register replies.
				if ("1".equals(code)) {
					String returnOfflineTime = (String) cs.get("result");
					// A result of "1440" is written as 1440L. A value that FileUtil.isNumeric
					// rejects falls back to the default. A numeric string too large for a long
					// makes Long.valueOf throw, and the catch also writes the default.
					if (FileUtil
							.isNumeric(returnOfflineTime)) {
						long timeToWrite = Long
								.valueOf(returnOfflineTime);
						Logger.info(
								owner.TAG,
								"get offlineTime success,write value:"
										+ timeToWrite);
						FramePreference.getInstance().putLong(offlineTime, timeToWrite);
					} else {
						Logger.error(
								owner.TAG,
								"get offlineTime fail,write default value:5760");
						FramePreference.getInstance().putLong(offlineTime, 5760L);
					}
				} else {
					Logger.error(owner.TAG,
							"get offlineTime fail,write default value:5760");
					FramePreference.getInstance().putLong(offlineTime, 5760L);
				}

			} else {
				Logger.error(owner.TAG,
						"get offlineTime fail,write default value:5760");
				FramePreference.getInstance().putLong(offlineTime, 5760L);
			}
		} catch (Exception e) {
			FramePreference.getInstance().putLong(offlineTime, 5760L);
			Logger.error(owner.TAG,
					"get offlineTime fail,write default value:5760");
		}
	}
}
