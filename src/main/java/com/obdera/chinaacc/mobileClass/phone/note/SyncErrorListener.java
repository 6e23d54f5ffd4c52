/*
 * Reports a failed sync request as an empty string on the String overload, so a
 * SubmitResponseListener wrapper leaves the local note in place.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class SyncErrorListener implements Response.ErrorListener {

	final NoteManager manager;
	final ResultCallback callback;

	SyncErrorListener(NoteManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (callback != null) {
			callback.onResult("");
		}

	}

}
