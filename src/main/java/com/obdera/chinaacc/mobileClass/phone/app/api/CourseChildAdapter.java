/*
 * Binds one child row of an expandable course list. The shared data is a list of Major groups, and
 * refresh uses the group and child positions from the base class to pick a Subject and fill the
 * single row widget that createView made.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CourseChildItem;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

import java.util.List;

public class CourseChildAdapter extends ItemView<Object, Subject> {

    CourseChildItem childItem;

    public CourseChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        // Kept in a field so that refresh updates the same widget that createView returned.
        childItem = new CourseChildItem(context);
        return childItem;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void refresh() {
        // A bad cast, a null list or a position out of range is caught and printed here, and the
        // row keeps whatever text it had.
        try {
            List chapterGroups = (List) getData();
            int childIndex = getChildPosition();
            Major group = (Major) chapterGroups.get(getGroupPosition());
            List<Subject> children = group.getSubjects();
            Subject child = children.get(childIndex);
            if(null != child){
                childItem.setChildText(child.getSubjectname());
                // Only the last child of its group has its divider left margin set to zero; other
                // rows leave the margin untouched.
                if (childIndex == children.size() - 1) {
                    childItem.setDividerLeftMargin(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
