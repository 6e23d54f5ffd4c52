/*
 * An AsyncObserver whose callbacks do nothing; subclasses override only the ones they need.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

public class QueryObserver implements AsyncObserver {

	@Override
	public void onChanged() {
	}

	@Override
	public void onError(Throwable e) {
	}

}
