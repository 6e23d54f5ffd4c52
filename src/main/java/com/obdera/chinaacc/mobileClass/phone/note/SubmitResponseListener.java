/*
 * Wraps the caller's callback for syncVideoNotes. When the sync succeeds, signalled by an Object
 * result, the local note for the stored user, cware and video ids is deleted before the result is
 * passed on. String results pass through without any delete.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class SubmitResponseListener implements ResultCallback {

	final NoteManager manager;
	final ResultCallback callback;
	final String userId, cwareId, videoId;

	SubmitResponseListener(NoteManager manager, String userId, String cwareId,
			String videoId, ResultCallback callback) {
		this.manager = manager;
		this.userId = userId;
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result) {
		manager.deleteNote(userId, cwareId, videoId);
		if (callback != null) {
			callback.onResult(result);
		}
	}

	@Override
	public void onResult(String result) {
		if (callback != null) {
			callback.onResult(result);
		}

	}

}
