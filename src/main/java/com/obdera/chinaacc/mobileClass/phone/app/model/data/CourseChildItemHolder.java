/*
 * Binds one child row of the expandable course list. The holder's data is cast to a list of Major,
 * and the group position picks one Major. The child position then picks one of its subjects, whose
 * name fills a CourseChildItem created once in initView.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.model.ViewHolder;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CourseChildItem;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

import java.util.List;

public class CourseChildItemHolder extends ViewHolder<Object, Subject> {

	CourseChildItem item;

	public CourseChildItemHolder(Context context) {
		super(context);
	}

	@Override
	protected View initView(Context context) {
		item = new CourseChildItem(context);
		return item;
	}

	@Override
	public void refreshView() {
		try {
			List<Major> datas = (List<Major>) getData();
			int position = getChildPosition();
			List<Subject> subjects = datas.get(getGroupPosition()).getSubjects();
			Subject mSubject = subjects.get(position);
			if (mSubject != null) {
				item.setChildText(mSubject.getSubjectname());

				// Only the last subject of a group gets resetLineParams(0); with 3 subjects that
				// is position 2. Any failed cast, bad index or null list is caught and printed.
				if (position == subjects.size() - 1) {
					item.resetLineParams(0);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean specialHandling() {
		return true;
	}
}
