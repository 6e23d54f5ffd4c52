/*
 * Handles the paper list response string. PaperDataParser turns it into the controller's paper
 * list for the current center. A non-empty list is recorded and shown. A null or empty list shows
 * a toast and closes the activity. The list's refresh state is ended in both cases.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.db.PaperDataParser;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.config.UpdateRecorder;

import java.util.ArrayList;

/**
 * 试卷数据响应监听器
 */
class ExamPaperResponseListener implements Response.Listener<String> {
    
    final ExamPaperController controller;

    ExamPaperResponseListener(ExamPaperController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onResponse(String response) {
        // The parsed result replaces controller.papers outright through a raw ArrayList cast, so
        // the error listener's isEmpty check later sees this value.
        controller.papers = (ArrayList) PaperDataParser.getInstance(controller.activity).parsePaperList(response,
                controller.center.getCenterID());
        // Null and an empty list both take the else branch, and only a list with at least one
        // paper is recorded.
        if (controller.papers != null && controller.papers.size() != 0) {
            // The update key is the configured interface value followed by the center ID.
            UpdateRecorder.record(
                    AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + controller.center.getCenterID());
            controller.showPapers(controller.papers);
        } else {
            Toast.makeText(controller.activity, "\u8003\u8bd5\u524d\u4e00\u4e2a\u6708\u5185\u5f00\u901a!", Toast.LENGTH_SHORT).show();
            // finish only requests the close, so the stopRefresh call below still runs.
            controller.activity.finish();
        }
        controller.paperListView.stopRefresh();
    }
}
