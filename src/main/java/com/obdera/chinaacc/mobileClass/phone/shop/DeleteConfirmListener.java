package com.obdera.chinaacc.mobileClass.phone.shop;

import android.widget.BaseAdapter;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;

class DeleteConfirmListener implements DialogUtil.DialogListener {

	final ShoppingCartFragment fragment;
	final String courseId;
	final BaseAdapter adapter;

	DeleteConfirmListener(ShoppingCartFragment fragment, String courseId,
			BaseAdapter adapter) {
		this.fragment = fragment;
		this.courseId = courseId;
		this.adapter = adapter;
	}

	/**
	 * 确认删除
	 */
	@Override
	public void onConfirm() {
		// replace is called with the user id and the stored courseId, then the adapter redraws.
		// onCancel leaves the cart unchanged.
		fragment.repository.replace(fragment.getUserId(), courseId);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
	}
}
