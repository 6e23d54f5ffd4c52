/*
 * Passes a child tap in the expandable list to the activity's onChildItemClick with the group and
 * child positions. Returning false leaves the event unconsumed, so the list's default handling
 * still runs.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    ChildClickListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        activity.onChildItemClick(groupPosition, childPosition);
        return false;
    }

    final CourseDownloadActivity activity;
}
