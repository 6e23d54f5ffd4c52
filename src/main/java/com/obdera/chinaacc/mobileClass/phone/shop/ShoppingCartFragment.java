/*
 * Shows the current user's cart as a list. onCreate builds a CartRepository over a CartManager,
 * and each onResume re-queries it by the login token into a new CartAdapter. Delete taps on an
 * item go through a confirm dialog back to the repository. Price and count are read straight from
 * the repository, so they require onCreate to have run first.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.widget.BaseAdapter;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.adapter.CartAdapter;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;
import com.obdera.chinaacc.mobileClass.phone.shop.repository.CartRepository;

/**
 * 购物车
 */
public class ShoppingCartFragment extends HeaderFooterListFragment {

	private Cursor cursor;
	private CartAdapter adapter;
	/**
	 * Package-visible so that DeleteConfirmListener can update the cart through it.
	 */
	CartRepository repository;
	/**
	 * A single listener, reused by every adapter that loadCart builds.
	 */
	private CartAdapter.ItemClickListener deleteListener = new DeleteRequestListener(
			this);

	final String getUserId() {
		return AppSettings.getToken();
	}

	public void loadCart() {
		// The old cursor is closed before the new query, so at most one query cursor is open at a
		// time.
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		cursor = repository.query(getUserId());
		// If the query returns null, the adapter from an earlier load lets go of the cursor closed
		// above, so the list shows empty.
		if (cursor != null) {
			adapter = null;
			adapter = new CartAdapter(getActivity(), cursor);
			adapter.setListener(deleteListener);
			// checkable is read only here, so setCheckable takes effect on the next load, such as
			// the next onResume.
			adapter.setEditable(checkable);
			setListAdapter(adapter);
		} else if (adapter != null) {
			adapter.swapCursor(null);
		}
	}

	//可选状态
	private boolean checkable = true;

	/**
	 * 设置是否可删除
	 */
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * 设置空视图文本并初始化购物车数据
	 */
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setEmptyText("暂无选购课程");
		CartManager manager = new CartManager(getActivity());
		repository = new CartRepository(manager);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCart();
	}

	@Override
	public void onDestroy() {
		// repository is null if onCreate() never ran.
		if (repository != null) {
			repository.close();
		}
		// swapCursor(null) detaches the cursor from the adapter; the cast requires the list
		// adapter to be a CursorAdapter.
		if (getListAdapter() != null) {
			((CursorAdapter) getListAdapter()).swapCursor(null);
		}
		super.onDestroy();
	}

	/**
	 * 获取总价
	 */
	public float getTotalPrice() {
		return repository.getPrice(getUserId());
	}

	/**
	 * 已选课程数量
	 */
	public int getCartCount() {
		return repository.countCourses(getUserId());
	}

	/**
	 * 确认删除已加入的课程
	 */
	protected void confirmDelete(final BaseAdapter adapter,
			final String courseId) {
		//弹出确认对话框
		DialogUtil.showConfirmDialog(getActivity(), "是否删除该课程", "否", "是",
				new DeleteConfirmListener(this, courseId, adapter));
	}
}
