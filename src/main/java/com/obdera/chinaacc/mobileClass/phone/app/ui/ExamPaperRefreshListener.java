/*
 * Pull-to-refresh listener for the paper list. A refresh reloads papers for the controller's
 * current center ID, and load-more does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.frame.widget.XListView;

/**
 * 试卷数据刷新监听器
 */
class ExamPaperRefreshListener implements XListView.IXListViewListener {

    final ExamPaperController controller;

    ExamPaperRefreshListener(ExamPaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        controller.loadPapers(controller.center.getCenterID());
    }
}
