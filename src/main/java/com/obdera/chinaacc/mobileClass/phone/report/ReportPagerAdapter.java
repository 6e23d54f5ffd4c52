/*
 * Supplies the three report pages in order (weekly, homework and mastery), each built with the
 * same uid and course id.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** 界面切换适配器 */
public class ReportPagerAdapter extends FragmentPagerAdapter {
	Fragment[] fragments;
	private String uid;
	private String courseId;

	public ReportPagerAdapter(FragmentManager fm, String uid, String courseId) {
		super(fm);
		this.fragments = new Fragment[3];
		this.uid = uid;
		this.courseId = courseId;
	}

	@Override
	public Fragment getItem(int index) {
		// Each page is created on its first request and cached in the array, so later calls for
		// the same index return the same fragment. An index above 2 throws at this array read.
		if (this.fragments[index] == null) {
			switch (index) {
			case 0:
				this.fragments[0] = new WeeklyReportFragment(uid, courseId);
				break;
			case 1:
				this.fragments[1] = new HomeworkReportFragment(uid, courseId);
				break;
			case 2:
				this.fragments[2] = new MasteryChartFragment(uid, courseId);
				break;
			default:
				break;
			}
		}
		return this.fragments[index];
	}

	@Override
	public int getCount() {
		// This count must match the size of the fragments array and the cases in getItem.
		return 3;
	}

}
