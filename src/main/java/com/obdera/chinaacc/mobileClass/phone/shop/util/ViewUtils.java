/*
 * Expands or collapses every group of an ExpandableListView, doing nothing when the view or
 * adapter is null.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.util;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class ViewUtils {

	/**
	 * Uses the adapter currently attached to the view; the group count is reread on each
	 * iteration.
	 */
	public static void expandAllGroups(ExpandableListView exlv) {
		if (exlv != null) {
			ExpandableListAdapter adapter = exlv.getExpandableListAdapter();

			if (adapter != null) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					exlv.expandGroup(i);
				}
			}
		}
	}

	public static void collapseAllGroups(ExpandableListView exlv) {
		if (exlv != null) {
			ExpandableListAdapter adapter = exlv.getExpandableListAdapter();

			if (adapter != null) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					exlv.collapseGroup(i);
				}
			}
		}
	}

	/**
	 * Takes the group count from the given adapter rather than from the one attached to the view.
	 */
	public static void expandAllGroups(ExpandableListView exlv,
			ExpandableListAdapter adapter) {
		if (exlv != null && adapter != null) {

			for (int i = 0; i < adapter.getGroupCount(); i++) {
				exlv.expandGroup(i);
			}
		}
	}

}
