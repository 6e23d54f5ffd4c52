/*
 * Reports a failed notes fetch as an empty string on the String overload, so a retry wrapper
 * passes it on without reloading; with no callback, the error is dropped.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class NotesErrorListener implements Response.ErrorListener {

	final NoteManager manager;
	final ResultCallback callback;

	NotesErrorListener(NoteManager manager, ResultCallback callback) {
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
