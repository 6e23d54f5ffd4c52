/*
 * Handles taps on chapter headers. In edit mode a tap toggles the selection of the chapter's
 * eligible videos, meaning those not of type 3 and with a status other than 0. It then syncs the
 * select-all state, the list and the delete button text. Outside edit mode a chapter with no
 * videos shows a toast and the tap is consumed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    GroupClickListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        int cnt = activity.adapter.getChildrenCount(groupPosition);
        if (activity.inEditMode) {
            if (activity.selectedKeys == null) {
                activity.selectedKeys = new ArrayList<>();
            }
            // The chapter counts as fully selected when each video is selected, of type 3 or in
            // status 0; e.g. statuses 1, 0, 1 with "g-0" and "g-2" selected give true.
            boolean allSelectedThisGroup = true;
            for (int i = 0; i < cnt; i++) {
                if (activity.selectedKeys.contains(groupPosition + "-" + i)
                        || (activity.chapters.get(groupPosition).getVideos().get(i).getVideoType()) == 3) {
                    continue;
                } else if (activity.chapters.get(groupPosition).getVideos().get(i).getDownloadStatus() == 0) {
                    continue;
                }
                allSelectedThisGroup = false;
            }

            // A fully selected chapter has all its keys removed; otherwise only the missing
            // eligible keys are added.
            if (allSelectedThisGroup) {
                for (int i = 0; i < cnt; i++) {
                    if (activity.selectedKeys
                            .contains(groupPosition + "-" + i)) {
                        activity.selectedKeys.remove(groupPosition + "-" + i);
                    }
                }
            } else {
                for (int i = 0; i < cnt; i++) {
                    if (!activity.selectedKeys
                            .contains(groupPosition + "-" + i)
                            && (activity.chapters.get(groupPosition).getVideos().get(i)
                            .getVideoType() != 3)) {
                        if ((activity.chapters.get(groupPosition).getVideos().get(i)
                                .getDownloadStatus() != 0))
                            activity.selectedKeys.add(groupPosition + "-" + i);
                    }
                }
            }
            // Select-all is set only when the selection size equals totalVideoCount; any other
            // size clears it.
            if (activity.totalVideoCount == activity.selectedKeys.size()) {
                activity.selectAll();
            } else {
                activity.deselectAll();
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateDeleteButtonText();
            // Consuming the tap keeps the group from expanding or collapsing while in edit mode.
            return true;
        }
        // A chapter with no videos is not expanded; a toast is shown instead.
        if (cnt < 1) {
            ToastUtil.show(activity.context, "课程正在制作，敬请期待");
            return true;
        }
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    final CourseDownloadActivity activity;
}
