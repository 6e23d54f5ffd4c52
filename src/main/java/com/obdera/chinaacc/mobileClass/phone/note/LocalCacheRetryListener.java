/*
 * Wraps the caller's callback for the network fetch made when the local note query returned no
 * rows. String results, such as errors, pass straight through to that callback.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class LocalCacheRetryListener implements ResultCallback {

	final NoteManager manager;
	final ResultCallback callback;
	final String userId;

	LocalCacheRetryListener(NoteManager manager, String userId,
			ResultCallback callback) {
		this.manager = manager;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result) {
		// The manager's count is post-incremented: values 0 and 1 reload from the database with
		// the original callback, and the third Object result sends the no-notes message instead.
		if (manager.retryCount++ < 2) {
			manager.loadNotes(userId, callback);
		} else {
			if (callback != null) {
				callback.onResult("暂无笔记");
			}
		}
	}

	@Override
	public void onResult(String result) {
		if (callback != null) {
			callback.onResult(result);
		}

	}

}
