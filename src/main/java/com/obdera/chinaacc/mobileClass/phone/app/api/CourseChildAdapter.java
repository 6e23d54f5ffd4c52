package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CourseChildItem;
import com.obdera.chinaacc.mobileClass.phone.bean.ChapterGroup;
import com.obdera.chinaacc.mobileClass.phone.bean.ReviewItem;

import java.util.List;

public class CourseChildAdapter extends ItemView<Object, ReviewItem> {

    CourseChildItem childItem;

    public CourseChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        childItem = new CourseChildItem(context);
        return childItem;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void refresh() {
        try {
            List chapterGroups = (List) getData();
            int childIndex = getChildPosition();
            ChapterGroup group = (ChapterGroup) chapterGroups.get(getGroupPosition());
            List<ReviewItem> children = group.getItems();
            ReviewItem child = children.get(childIndex);
            if(null != child){
                childItem.setChildText(child.getTitle());
                if (childIndex == children.size() - 1) {
                    childItem.setDividerLeftMargin(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
