/*
 * Implements OverallStateController's report callback for a given CwareLayout; onStart and onDone
 * take no action and return at once.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import com.obdera.chinaacc.mobileClass.phone.app.api.OverallStateController;

class CwareLayoutListener implements OverallStateController.ReportCallback {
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
