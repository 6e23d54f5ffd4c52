/*
 * Handles the exam paper download button. With no network it shows a no-internet toast. If the
 * download service is not running, it shows the download dialog and starts the service. If the
 * service is already running, it shows a toast that depends on whether that download is for this
 * center.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.exam.task.ExamDownloadService;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 试卷下载点击监听器
 */
class ExamPaperDownloadClickListener implements View.OnClickListener {

    final ExamPaperController controller;

    ExamPaperDownloadClickListener(ExamPaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (NetUtil.isConnected(controller.activity)) {
            // The service is checked by class name so that a second download is not started while
            // one is running.
            if (!controller.isServiceRunning(ExamDownloadService.class.getName())) {
                // The dialog is shown before the service starts.
                controller.showDownloadDialog();
                controller.startDownloadService();
            } else {
                // Concatenation turns the static centerID into a String, so equals can compare it
                // with this center's string ID. A match means the running download belongs to this
                // center.
                if (controller.center.getCenterID().equals("" + ExamDownloadService.centerID)) {
                    ToastUtil.showHint(controller.activity, "\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u5019");
                } else {
                    ToastUtil.showMessageRes(controller.activity, R.string.exam_updateing_question);
                }
            }
        } else {
            ToastUtil.showMessageRes(controller.activity, R.string.global_no_internet);
        }
    }
}
