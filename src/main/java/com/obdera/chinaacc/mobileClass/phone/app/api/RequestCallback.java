/*
 * Connects a report RequestStore to OverallStateController. On both outcomes it first tells the
 * optional ReportCallback that the request is done, then shows a report: the store's data on
 * success, or whatever owner.loadReportData() returns on error.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.api.OverallStateController.ReportCallback;
import com.obdera.chinaacc.mobileClass.phone.bean.DisplayDefaults;

/**
 * 
 * 类描述：请求回调
 * @类名：RequestCallback
 */
class RequestCallback implements Callback {
	final RequestStore request;
	final ReportCallback callback;
	final OverallStateController owner;

	RequestCallback(OverallStateController owner,ReportCallback callback,RequestStore request) {
		this.owner = owner;
		this.callback = callback;
		this.request = request;
	}
	
	@Override
	public void onError(Throwable e) {
		if (callback != null) {
			callback.onDone();
		}
		owner.showReport(owner.loadReportData());
	}

	@Override
	public void onComplete() {
		if (callback != null) {
			callback.onDone();
		}
		// request is a raw RequestStore, so getData must be cast to DisplayDefaults.
		DisplayDefaults report = (DisplayDefaults) request.getData();
		owner.showReport(report);
	}
	
}
