/*
 * Callback that ignores every event, for callers that must pass one but want no notification.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public class NoOpCallback implements Callback {

	@Override
	public void onError(Throwable error) {
		
	}

	@Override
	public void onComplete() {
		
	}
}
