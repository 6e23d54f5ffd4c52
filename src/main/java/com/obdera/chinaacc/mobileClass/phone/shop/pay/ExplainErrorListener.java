/*
 * Receives Volley failures of the course-explanation request and takes no action, so nothing is
 * stored or reported.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ExplainErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
