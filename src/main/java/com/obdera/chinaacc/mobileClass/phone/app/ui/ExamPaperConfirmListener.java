/*
 * Handles a dialog button by asking the exam paper controller to send its updating broadcast and
 * then dismissing the dialog, whatever the button index.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.DialogInterface;

/**
 * 考试试卷确认监听器
 */
class ExamPaperConfirmListener implements DialogInterface.OnClickListener {
    
    final ExamPaperController controller;
    
    ExamPaperConfirmListener(ExamPaperController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.sendUpdatingBroadcast();
        dialog.dismiss();
    }
}
