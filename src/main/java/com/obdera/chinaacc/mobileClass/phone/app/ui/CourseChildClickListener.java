/*
 * Child-click listener of the course list's expandable view: the adapter's child at the clicked
 * group and child position opens its classes when it is a Subject.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

/**
 * A subject of the course list opens its classes.
 */
class CourseChildClickListener implements ExpandableListView.OnChildClickListener {

	final CourseActivity activity;

	CourseChildClickListener(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
			long id) {
		Object child = activity.adapter.getChild(groupPosition, childPosition);
		if (child instanceof Subject) {
			CourseActivity.callOpenCware(activity, (Subject) child);
			return true;
		}
		// Other children return false, leaving the click to the list's own handling.
		return false;
	}
}
