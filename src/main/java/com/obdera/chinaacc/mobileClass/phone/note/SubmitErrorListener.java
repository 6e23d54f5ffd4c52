/*
 * Reports a failed note submit as an empty string on the callback's String overload; nothing
 * happens when no callback was given.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class SubmitErrorListener implements Response.ErrorListener {

	final NoteManager manager;
	final ResultCallback callback;

	SubmitErrorListener(NoteManager manager, ResultCallback callback) {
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
