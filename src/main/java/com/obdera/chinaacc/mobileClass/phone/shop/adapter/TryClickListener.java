/*
 * Sends a tap on a course row to onTryClick on the SubjectAdapter's listener, with the course id
 * captured at bind time; it does nothing without a listener.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.adapter;

import android.view.View;

class TryClickListener implements View.OnClickListener {

	final SubjectAdapter adapter;
	final String courseId;

	TryClickListener(SubjectAdapter adapter, String courseId) {
		this.adapter = adapter;
		this.courseId = courseId;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onTryClick(v, courseId);
		}
	}

}
