/*
 * Forwards a tap on the buy button to the adapter's TreeClickListener, with the adapter's user id
 * and the course id and pay state captured at bind time; it does nothing without a listener.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.adapter;

import android.view.View;

class BuyClickListener implements View.OnClickListener {

	final SubjectAdapter adapter;
	final String courseId;
	final String payState;

	BuyClickListener(SubjectAdapter adapter, String courseId, String payState) {
		this.adapter = adapter;
		this.courseId = courseId;
		this.payState = payState;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener
					.onBuyClick(v, adapter.userId, courseId, payState);
		}
	}

}
