/*
 * Reports a tap on a cart row's button to the CartAdapter's ItemClickListener with the row's
 * course id and the adapter; it is ignored when no listener is set.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.adapter;

import android.view.View;

class CartClickListener implements View.OnClickListener {

	final CartAdapter adapter;
	final String courseId;

	CartClickListener(CartAdapter adapter, String courseId) {
		this.adapter = adapter;
		this.courseId = courseId;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onItemClick(courseId, adapter);
	}

}
