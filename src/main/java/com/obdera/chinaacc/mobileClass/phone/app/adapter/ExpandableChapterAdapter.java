/*
 * Supplies an expandable list of Major groups, each with its Subject children, on top of
 * ExpandableAdapter. setData puts the list into the inherited store, and the overridden count and
 * lookup methods read it back through getData. Row views come from CourseGroupHolder and
 * CourseChildAdapter.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.request.ExpandableAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.request.ListStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestSource;
import com.obdera.chinaacc.mobileClass.phone.app.api.CourseChildAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.api.CourseGroupHolder;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

import java.util.List;

/**
 * 课程章节Adapter
 */
public class ExpandableChapterAdapter extends
		ExpandableAdapter<Major> {

	/**
	 * 构造方法
	 * 
	 * @param source
	 *            请求数据源
	 * @param context
	 *            上下文
	 */
	public ExpandableChapterAdapter(RequestSource source,
			Context context) {
		super(source, context);
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 *            章节列表
	 */
	public void setData(List<Major> list) {
		((ListStore) store).setList(list);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty list gives 0 children, as does a major whose subject list is null.
		int result = 0;
		List data = (List) getData();
		if (data != null && !data.isEmpty()) {
			List<Subject> items = ((Major) data.get(groupPosition)).getSubjects();
			result = items == null ? 0 : items.size();
		}
		return result;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null instead of throwing when the data or the major's subject list is null or
		// empty.
		Object result = null;
		List data = (List) getData();
		if (data != null && !data.isEmpty()) {
			List<Subject> items = ((Major) data.get(groupPosition)).getSubjects();
			if (items != null && !items.isEmpty())
				result = items.get(childPosition);
		}
		return result;
	}

	@Override
	protected ItemView createChildView() {
		return new CourseChildAdapter(context);
	}

	@Override
	protected ItemView createGroupView() {
		return new CourseGroupHolder(context);
	}
}
