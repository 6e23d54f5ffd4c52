/*
 * Volley error callback for avatar requests. It only logs, so the default image stays in place.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImageLoadErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {

		Log.d("ImageUtil", "onErrorResponse");
	}
}
