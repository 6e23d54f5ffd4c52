/*
 * When the offline-time request fails, stores the fixed default 5760 under offline_use_time in
 * FramePreference and logs it. OfflineTimeResponseListener uses the same key and fallback.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;
import com.obdera.frame.request.FramePreference;

class OfflineTimeErrorListener implements Response.ErrorListener {
	final LoginController owner;

	OfflineTimeErrorListener(LoginController loginController) {
		owner = loginController;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		final String offlineTime = "offline_use_time";
		FramePreference.getInstance().putLong(offlineTime, 5760L);
		Logger.error(owner.TAG,
				"get offlineTime fail,write default value:5760");
	}
}
