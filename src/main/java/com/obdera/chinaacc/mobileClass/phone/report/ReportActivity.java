/*
 * Hosts the study report pager, pairing a ViewPager with a three-button tab bar through
 * TabSelectListener and PageChangeListener. It reads uid, course id and course name from the
 * intent and falls back to the stored token when uid is empty. Only when both uid and course id
 * are present does it install a ReportPagerAdapter; otherwise it closes at once.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

/**
 * 学习报告
 */
public class ReportActivity extends FragmentActivity {

	ViewPager viewPager;
	ThreeButton threeButtons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("学习报告");
		titleBar.getActionTextView().setVisibility(View.GONE);
		titleBar.setBackClickListener(new BackClickListener(this));

		threeButtons = (ThreeButton) findViewById(R.id.threeBtns);
		viewPager = (ViewPager) findViewById(R.id.vp);

		// Keeps up to four pages on each side of the current one alive instead of destroying their
		// views while swiping.
		viewPager.setOffscreenPageLimit(4);

		threeButtons.setOnBtnsClickListener(new TabSelectListener(this));

		String uid = getIntent().getStringExtra("uid");
		String course_id = getIntent().getStringExtra("course_id");
		String course_name =getIntent().getStringExtra("course_name");
		titleBar.setTitle(course_name+"学习报告");
		if(TextUtils.isEmpty(uid)){
			uid = AppSettings.getToken();
		}
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(course_id)) {
			viewPager.setAdapter(new ReportPagerAdapter(getSupportFragmentManager(),uid,course_id));
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
			// Page 0 and button 0 are selected together so the tab highlight starts in step with
			// the pager.
			viewPager.setCurrentItem(0);
			threeButtons.selectButton(0);
		} else {
			finish();
		}
	}
}
