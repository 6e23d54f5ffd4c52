/*
 * A pass-through screen that reads the course id and name from the launching intent and starts
 * ReportActivity with them plus the token. It then finishes itself, so going back skips it.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.content.Intent;
import android.os.Bundle;

import com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.BaseTitleActivity;

/**
 * 学习报告，过渡页
 */
public class BaoGaoActivity extends BaseTitleActivity {
    private String uid;
    private String courseId;
    private String courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            uid = AppSettings.getToken();
            courseId = intent.getStringExtra(CwareActivity.courseIdExtra);
            courseName = intent
                    .getStringExtra(CwareActivity.courseNameExtra);
        }
        // The extra keys "uid", "course_id" and "course_name" must match those ReportActivity
        // reads with getStringExtra.
        Intent reportIntent = new Intent(getApplicationContext(),ReportActivity.class);
        // The token is read again here rather than taken from uid, so it is sent even when the
        // intent is null; course id and name are then null.
        reportIntent.putExtra("uid", AppSettings.getToken());
        reportIntent.putExtra("course_id",courseId);
        reportIntent.putExtra("course_name",courseName);
        startActivity(reportIntent);
        finish();
    }
}
