/*
 * Listener that stores notify after a load, with onError on failure or onComplete on success.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public interface Callback {

	public void onError(Throwable error);
	
	public void onComplete();
}
