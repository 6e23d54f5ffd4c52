/*
 * Adapts a list of majors, each with its subjects, to an expandable list: majors are the groups
 * and subjects are the children. The data is kept in the base class's loader, which must be a
 * ListModel for setData to work. Row views are built by the course group and child holder classes,
 * which the base class obtains through the two holder factory methods.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.model.BaseExpandableListLoaderAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.model.ListModel;
import com.obdera.chinaacc.mobileClass.phone.app.model.Type;
import com.obdera.chinaacc.mobileClass.phone.app.model.ViewHolder;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.CourseChildItemHolder;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.CourseGroupItemHolder;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseListAdapter extends BaseExpandableListLoaderAdapter<Major> {

	public CourseListAdapter(Type type, Context context) {
		super(type, context);
	}

	/**
	 * Casts the base loader to ListModel, so this throws ClassCastException if the loader built
	 * for this Type is anything else.
	 */
	public void setData(List<Major> datas) {
		((ListModel) mLoader).setData(datas);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when there is no data or the major's subject list is null.
		int count = 0;
		List<Major> datas = (List<Major>) getData();
		if (datas != null && !datas.isEmpty()) {
			List<Subject> subjects = datas.get(groupPosition).getSubjects();
			count = subjects == null ? count : subjects.size();
		}
		return count;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<Major> datas = (List<Major>) getData();
		// Returns null for missing data or an empty subject list; other positions are passed
		// straight to the list.
		if (datas == null || datas.isEmpty())
			return null;
		List<Subject> subjects = datas.get(groupPosition).getSubjects();
		return subjects == null || subjects.isEmpty() ? null : subjects
				.get(childPosition);
	}

	/**
	 * A new holder is made on each call, bound to the adapter's context.
	 */
	@Override
	protected ViewHolder getChildHolder() {
		return new CourseChildItemHolder(mContext);
	}

	@Override
	protected ViewHolder getGroupHolder() {
		return new CourseGroupItemHolder(mContext);
	}

}
