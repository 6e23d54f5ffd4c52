/*
 * Receives the server's copy of a saved note and writes it into the local store, replacing the row
 * keyed by the user, courseware and video given at construction, then tells the caller. A null
 * response is reported as an empty string through onResult(String).
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class NoteSaveCallback implements Response.Listener<Note> {
	final String videoId;
	final String uid;
	final String cwareId;
	final NoteManager noteDao;
	final ResultCallback callback;

	NoteSaveCallback(NoteManager manager, String user, String cware, String video,
			ResultCallback listener) {
		noteDao = manager;
		uid = user;
		cwareId = cware;
		videoId = video;
		callback = listener;
	}

	@Override
	public void onResponse(Note data) {
		if (data != null) {
			ContentValues values = new ContentValues();
			// Every getter here must be non-null because each one is trimmed. The Note
			// fields map to columns under other names, for example getCategory goes to content.
			values.put("content", data.getCategory().trim());
			// updateTime is taken from the subtitle field.
			values.put("updateTime", data.getSubtitle().trim());
			values.put("userid", data.getRemark().trim());
			values.put("subjectid", data.getGrade().trim());
			values.put("videoname", data.getTitle().trim());
			values.put("videoid", data.getRank().trim());
			values.put("cwareid", data.getNote().trim());
			// The row is keyed by the constructor values, not by the ids carried in the response.
			noteDao.replaceNote(uid, cwareId, videoId, values);

			if (callback != null) {
				// The null Object result selects the success overload.
				callback.onResult((Object) null);
			}
		} else {
			if (callback != null) {
				callback.onResult("");
			}
		}
	}
}
