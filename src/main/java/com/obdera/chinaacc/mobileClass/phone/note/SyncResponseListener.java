/*
 * Interprets a sync reply by its JSON result code: 1 becomes a null Object result, and anything
 * else, including unparsable text, becomes an empty string.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.util.Log;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class SyncResponseListener implements Response.Listener<String> {

	final NoteManager manager;
	final ResultCallback callback;

	SyncResponseListener(NoteManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onResponse(String result) {
		Log.d("note", result);
		if (manager.parseResultCode(result) == 1) {
			if (callback != null) {
				// The cast selects the Object overload, which SubmitResponseListener treats as
				// success.
				callback.onResult((Object) null);
			}
		} else {
			if (callback != null) {
				callback.onResult("");
			}
		}

	}

}
