/*
 * Moves the activity's view pager to the page whose index the tab control reports as clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

/** 点击切换界面监听器 */
class TabSelectListener implements ThreeButton.OnButtonClickListener {
	final ReportActivity activity;

	TabSelectListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {

		this.activity.viewPager.setCurrentItem(index);
	}

}
