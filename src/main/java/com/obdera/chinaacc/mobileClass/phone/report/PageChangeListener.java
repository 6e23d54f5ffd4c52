/*
 * Keeps the tab buttons in step with the pager: when a page is selected, the activity's tab
 * control selects the same index. Scroll callbacks do nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.support.v4.view.ViewPager;

/** 页面切换时,选中标题按钮 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ReportActivity activity;

	PageChangeListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int index) {

		this.activity.threeButtons.selectButton(index);
	}

}
