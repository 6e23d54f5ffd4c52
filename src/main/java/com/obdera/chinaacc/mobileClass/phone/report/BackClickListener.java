/*
 * Closes the report activity it was given whenever the view it is attached to is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.view.View;

/** 点击返回按钮监听器 */
class BackClickListener implements View.OnClickListener {
	final ReportActivity activity;

	BackClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		this.activity.finish();
	}

}
