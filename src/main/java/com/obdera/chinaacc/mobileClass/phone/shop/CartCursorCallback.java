/*
 * Shows the result of the cart data load in ShopFragment. On success the returned Cursor becomes a
 * SubjectAdapter whose groups are all expanded and stay expanded. On failure the list is emptied
 * and any message is shown. Both paths hide the loading view first, which requires the fragment's
 * host to be a BaseSlidingMenuActivity.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.shop.adapter.SubjectAdapter;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;
import com.obdera.chinaacc.mobileClass.phone.shop.util.ListViewUtils;

/**
 * 数据加载结果的显示逻辑
 *
 */
class CartCursorCallback implements ResultCallback {

	final ShopFragment fragment;

	CartCursorCallback(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object data) {
		((BaseSlidingMenuActivity) fragment.getActivity()).hideLoading();
		// Success data must be a Cursor; any other type throws ClassCastException here.
		Cursor cursor = (Cursor) data;
		fragment.adapter = new SubjectAdapter(fragment.getActivity(),
				fragment.getUserId(), cursor);
		fragment.adapter.setListener(fragment.listener);
		fragment.setListAdapter(fragment.adapter);
		// Group clicks are consumed, so the groups opened by expandAll below cannot be collapsed
		// by tapping.
		fragment.getListView().setOnGroupClickListener(
				new IgnoreGroupClickListener(this));
		ListViewUtils.expandAll(fragment.getListView(),
				fragment.adapter);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onResult(String message) {
		((BaseSlidingMenuActivity) fragment.getActivity()).hideLoading();
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		// Setting a null adapter clears the list and drops the fragment's reference to the earlier
		// adapter.
		fragment.adapter = null;
		fragment.setListAdapter(fragment.adapter);
	}
}
