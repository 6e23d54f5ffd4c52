/*
 * Used when the note query returned no cursor at all; it wraps the caller's callback for the
 * network fetch and passes String results straight through.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class NetRetryListener implements ResultCallback {

	final NoteManager manager;
	final ResultCallback callback;
	final String userId;

	NetRetryListener(NoteManager manager, String userId, ResultCallback callback) {
		this.manager = manager;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result) {
		// An Object result means the fetch succeeded, so loadNotes reruns the query. Because the
		// count lives on the manager, this listener and the local-cache one share one limit of two
		// reloads.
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
