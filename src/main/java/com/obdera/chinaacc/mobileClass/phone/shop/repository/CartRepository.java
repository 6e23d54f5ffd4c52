/*
 * Treats the courses whose pay state is "N" as the cart and reads and changes them through a
 * CartManager. put marks a course "N" and replace sets its state to "". query and countCourses
 * select a user's "N" courses, and getPrice totals them.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.repository;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;

public class CartRepository {

	private CartManager store;

	public CartRepository(CartManager storeAdapter) {
		this.store = storeAdapter;
	}

	@Deprecated
	public CartRepository(Context context) {
		this.store = new CartManager(context);
	}

	public Cursor query(String userId) {
		Cursor productsCursor = null;
		// A null user id returns null instead of a cursor; the caller must close any cursor
		// returned.
		if (userId != null) {
			productsCursor = store.queryCoursesByPayState(userId, "N");
		}

		return productsCursor;
	}

	public int countCourses(String userId) {
		int count = 0;
		// A null or empty id counts as 0, and a failed query is printed and also gives 0; finally
		// closes any cursor that was opened.
		if (!TextUtils.isEmpty(userId)) {
			Cursor coursesCursor = null;
			try {
				coursesCursor = store.queryCoursesByPayState(userId, "N");
				if (coursesCursor != null)
					count = coursesCursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (coursesCursor != null)
					coursesCursor.close();
			}
		}
		return count;
	}

	public void put(String userId, String productId) {
		putWithExtra(userId, productId, "N");
	}

	public void replace(String userId, String productId) {
		putWithExtra(userId, productId, "");
	}

	private void putWithExtra(String userId, String productId,
			String paidState) {
		store.updatePayState(userId, productId, paidState);
	}

	public void close() {
		if (store != null)
			store.close();
	}

	public float getPrice(String userId) {
		return store.getTotalPrice(userId, "N");
	}
}
