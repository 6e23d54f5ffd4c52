package com.obdera.chinaacc.mobileClass.phone.app.widget;

import com.obdera.chinaacc.mobileClass.phone.app.net.request.ReportRequest;

/**
 * Report callback that keeps a reference to one CwareLayout.
 */
class CwareLayoutListener implements ReportRequest.ReportCallback {
	final CwareLayout cwareLayout;

	CwareLayoutListener(CwareLayout cwareLayout) {
		this.cwareLayout = cwareLayout;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDone() {
	}
}
