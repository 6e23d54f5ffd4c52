/*
 * Passes a cart item's delete request from CartAdapter to ShoppingCartFragment, which asks for
 * confirmation before the course is removed.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.widget.BaseAdapter;

import com.obdera.chinaacc.mobileClass.phone.shop.adapter.CartAdapter;

class DeleteRequestListener implements CartAdapter.ItemClickListener {

	final ShoppingCartFragment fragment;

	DeleteRequestListener(ShoppingCartFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 单个课程的删除请求
	 */
	@Override
	public void onItemClick(String courseId, BaseAdapter adapter) {
		fragment.confirmDelete(adapter, courseId);
	}

}
