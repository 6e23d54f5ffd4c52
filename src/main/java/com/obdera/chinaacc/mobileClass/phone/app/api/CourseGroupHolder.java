/*
 * List row view for a Major group header. createView builds the CourseGroupItem and keeps it, and
 * refresh writes the major name into it. refresh therefore needs createView to have run first, and
 * it leaves the text unchanged when there is no group.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CourseGroupItem;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;

public class CourseGroupHolder extends ItemView<Major, Object> {

	public CourseGroupHolder(Context context){
		super(context);
	}

	CourseGroupItem groupItem;

	@Override
	protected View createView(Context context) {
		groupItem = new CourseGroupItem(context);
		return groupItem;
	}

	@Override
	public void refresh() {
		Major group = getGroup();
		if(group != null){
			groupItem.setGroupText(group.getMajorname());
		}
	}
}
