/*
 * Opens the learning report page when the courseware is purchased; otherwise it shows a toast and
 * opens nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.report.BaoGaoActivity;
import com.obdera.frame.widget.ToastUtil;

class CwareReportClickListener implements android.view.View.OnClickListener {

	final CwareActivity activity;

	CwareReportClickListener(CwareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.purchased) {
			activity.startPage(BaoGaoActivity.class, 0);
		} else {
			ToastUtil.showMessage(activity.context, "试听课程无学习报告评估");
		}
	}
}
