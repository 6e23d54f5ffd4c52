/*
 * Runnable that only requests a new layout of its HorizontalListView, so a relayout can be posted
 * to run later.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

class HorizontalListViewRefreshTask implements Runnable {
	final HorizontalListView listView;

	HorizontalListViewRefreshTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
