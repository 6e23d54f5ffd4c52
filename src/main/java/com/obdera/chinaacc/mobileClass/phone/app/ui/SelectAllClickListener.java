/*
 * Toggles the selection of every video in edit mode. If allSelected is set, it removes every
 * "group-child" key and calls deselectAll. Otherwise it adds keys for each video not of type 3 and
 * with a status other than 0, then calls selectAll. Both paths update the delete button text and
 * redraw the list.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import java.util.ArrayList;

class SelectAllClickListener implements View.OnClickListener {
    SelectAllClickListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without an adapter there are no group or child counts to walk, so the click does
        // nothing.
        if (activity.adapter == null) {
            return;
        }
        if (activity.selectedKeys == null) {
            activity.selectedKeys = new ArrayList<>();
        }
        if (activity.allSelected) {
            int groupCount = activity.adapter.getGroupCount();
            for (int group = 0; group < groupCount; group++) {
                int childCount = activity.adapter.getChildrenCount(group);
                for (int child = 0; child < childCount; child++) {
                    if (activity.selectedKeys.contains(group + "-" + child)) {
                        activity.selectedKeys.remove(group + "-" + child);
                    }
                }
            }
            activity.deselectAll();
            activity.updateDeleteButtonText();
        } else {
            int groupCount = activity.adapter.getGroupCount();
            for (int group = 0; group < groupCount; group++) {
                int childCount = activity.adapter.getChildrenCount(group);
                for (int child = 0; child < childCount; child++) {
                    // Keys already present are not added again, so the list gains no duplicates;
                    // e.g. in a one-chapter list whose second video has status 0, only "0-0" is
                    // added.
                    if (!activity.selectedKeys.contains(group + "-" + child)
                            && (activity.chapters.get(group).getVideos().get(child).getVideoType() != 3)) {
                        if (activity.chapters.get(group).getVideos().get(child).getDownloadStatus() == 0) {
                            continue;
                        }
                        activity.selectedKeys.add(group + "-" + child);
                    }
                }
            }
            activity.selectAll();
            activity.updateDeleteButtonText();
        }
        activity.adapter.notifyDataSetChanged();
    }

    final CourseDownloadActivity activity;
}
