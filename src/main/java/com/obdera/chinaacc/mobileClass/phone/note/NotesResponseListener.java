/*
 * Handles a successful notes fetch: the raw reply is logged, then passed with the user id to
 * CourseDataParser.parseUserNodeList, and then a null Object is sent so a retry wrapper reloads
 * from the database.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.util.Log;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class NotesResponseListener implements Response.Listener<String> {

	final NoteManager manager;
	final ResultCallback callback;
	final String userId;

	NotesResponseListener(NoteManager manager, String userId,
			ResultCallback callback) {
		this.manager = manager;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void onResponse(String result) {
		Log.d("note", result);
		CourseDataParser.getInstance(manager.context).parseUserNodeList(result,
				userId);
		if (callback != null) {
			// The cast selects the Object overload; a bare null would pick the more specific
			// String overload instead.
			callback.onResult((Object) null);
		}

	}
}
