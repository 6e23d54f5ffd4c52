/*
 * Starts a batch delete of the activity's selected videos. A click shows a progress dialog that
 * can't be cancelled and passes it to a BatchDeleteThread, which cancels the dialog when it
 * finishes.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.obdera.frame.widget.ProgressDialogUtil;

class BatchDeleteClickListener implements View.OnClickListener {
    BatchDeleteClickListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no loaded chapters or no selected key there is nothing to delete, so no dialog or
        // thread is started.
        if (activity.chapters == null || activity.selectedKeys == null
                || activity.selectedKeys.isEmpty())
            return;
        ProgressDialog dialog = ProgressDialogUtil.create(activity.context,
                "批量删除处理中...");
        dialog.setCancelable(false);
        dialog.show();
        new BatchDeleteThread(this, dialog).start();
    }

    final CourseDownloadActivity activity;
}
