/*
 * Hosts the exam paper list for one center and hands the list work and broadcast handling to
 * ExamPaperController.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;

public class ExamPaperActivity extends BaseUIActivity {

    public Center center;

    public String courseName;

    private ExamPaperActivity activity;
    private ExamPaperController controller;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.exam_paper_layout);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // The controller is created here, and onStart depends on it having been set.
        center = (Center) getIntent().getSerializableExtra("center");
        courseName = getIntent().getStringExtra(CwareActivity.courseNameExtra);
        activity = this;
        controller = new ExamPaperController(activity);
    }

    @Override
    protected void onStart() {
        // The receiver is registered while the screen is visible and unregistered in onStop.
        controller.registerReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {
        controller.unregisterReceiver();
        super.onStop();
    }

    /** 待刷新的位置, -1 表示无 */
    public int pendingPosition = -1;

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A position set while the screen was away is refreshed once on return and then reset to
        // -1, so it does not refresh again.
        if (pendingPosition >= 0) {
            controller.refreshList(pendingPosition);
            pendingPosition = -1;
        }
    }

    @Override
    protected void release() {
    }

}
