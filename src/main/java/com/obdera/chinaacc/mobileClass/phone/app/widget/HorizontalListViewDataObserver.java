/*
 * Forwards adapter data events to a HorizontalListView. A change sets its dataChanged flag under
 * the view's lock, and an invalidation calls reset. Both cases then invalidate the view and
 * request a new layout.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
