/*
 * Handles a failed request for the paper list. It warns the user only when no papers are held, and
 * it always ends the list's refresh state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 试卷数据错误监听器
 */
class ExamPaperErrorListener implements Response.ErrorListener {

    final ExamPaperController controller;

    ExamPaperErrorListener(ExamPaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When papers are already shown, no toast appears and the existing list stays on screen.
        if (controller.papers.isEmpty()) {
            Toast.makeText(controller.activity, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
        }
        // Runs in both cases, so the pull-to-refresh indicator never stays spinning after a
        // failure.
        controller.paperListView.stopRefresh();
    }
}
