/*
 * Consumes every group click in an expandable list by returning true, so a tap never expands or
 * collapses a group.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 忽略分组单击事件
 *
 */
class IgnoreGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final CartCursorCallback owner;

	IgnoreGroupClickListener(CartCursorCallback owner) {
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
