/*
 * Binds a course-group header row: initView creates the CourseGroupItem once, and refreshView
 * writes the current Major's name into it, leaving the row untouched when the group data is null.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.model.ViewHolder;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CourseGroupItem;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;

public class CourseGroupItemHolder extends ViewHolder<Major, Object> {

	CourseGroupItem item;

	public CourseGroupItemHolder(Context target) {
		super(target);
	}

	@Override
	protected View initView(Context context) {
		item = new CourseGroupItem(context);
		return item;
	}

	@Override
	public void refreshView() {
		Major mMajor = getGroupData();
		if (mMajor != null) {
			item.setGroupText(mMajor.getMajorname());
		}
	}
}
