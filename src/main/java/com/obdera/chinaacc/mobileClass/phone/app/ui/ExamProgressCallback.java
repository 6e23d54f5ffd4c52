/*
 * Dialog confirm action that shows a loading progress dialog, then calls submitInBackground. The
 * dialog is kept on the activity so the result message can cancel it; cancel does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.frame.widget.ProgressDialogUtil;

class ExamProgressCallback implements DialogUtil.DialogListener {
	final ExamActivity activity;

	ExamProgressCallback(ExamActivity act) {
		activity = act;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		activity.progressDialog = ProgressDialogUtil.create(activity.activity, activity.getString(R.string.exam_result_loading));
    	activity.progressDialog.show();
		activity.submitInBackground();
	}
}
