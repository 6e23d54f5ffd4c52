package com.obdera.chinaacc.mobileClass.phone.shop;

import android.widget.BaseAdapter;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;

class DeleteConfirmListener implements DialogUtil.DialogListener {

	final ShoppingCartFragment fragment;
	final String courseName;
	final BaseAdapter adapter;

	DeleteConfirmListener(ShoppingCartFragment fragment, String courseName,
			BaseAdapter adapter) {
		this.fragment = fragment;
		this.courseName = courseName;
		this.adapter = adapter;
	}

	/**
	 * 确认删除
	 */
	@Override
	public void onConfirm() {
		// replace is called with the user id and the stored courseName, then the adapter redraws.
		// onCancel leaves the cart unchanged.
		fragment.cartManager.replace(fragment.getUserId(), courseName);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
	}
}
