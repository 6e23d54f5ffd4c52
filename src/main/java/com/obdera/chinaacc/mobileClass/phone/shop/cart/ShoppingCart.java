/*
 * Keeps a user's cart in the pay_state column through ShoppingDataHelper. "N" marks a chosen
 * course, "Y" one counted as the user's own, and "" one not chosen.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.cart;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.shop.data.ShoppingDataHelper;

public class ShoppingCart {
	public ShoppingCart(ShoppingDataHelper dataHelper) {
		this.dataHelper = dataHelper;
	}

	@Deprecated
	public ShoppingCart(Context context) {
		this.dataHelper = new ShoppingDataHelper(context);
	}

	private ShoppingDataHelper dataHelper;

	/**
	 * Returns null for a null uid; otherwise the cursor is open and the caller must close it.
	 */
	public Cursor getChosenCourses(String uid) {
		Cursor cursor = null;
		if (uid != null) {
			cursor = dataHelper.queryUserCoursePayState(uid,
					"N");
		}
		return cursor;
	}

	/**
	 * Counting runs its own query and closes the cursor after reading the row count; a null uid or
	 * null cursor gives 0.
	 */
	public int getChosenCourseCount(String uid) {
		int count = 0;
		if (uid != null) {
			Cursor cursor = dataHelper.queryUserCoursePayState(uid,
					"N");
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
		}
		return count;
	}

	public int getMyCourseCount(String uid) {
		int count = 0;
		if (uid != null) {
			Cursor cursor = dataHelper.queryUserCoursePayState(uid,
					"Y");
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 添加一门课程，将购买状态设为“N”
	 */
	public void add(String uid, String courseId) {
		updatePayState(uid, courseId, "N");
	}

	public void remove(String uid, String courseId) {
		// Removing sets the pay state back to "", the state that shows the add-to-cart background
		// in the course list.
		updatePayState(uid, courseId, "");
	}

	private void updatePayState(String uid, String courseId, String payState) {
		dataHelper.updatePayState(uid, courseId, payState);
	}

	public void closeDb() {
		if (dataHelper != null) {
			dataHelper.closeDb();
		}
	}

	public float getChosenCoursesPrice(String uid) {
		return dataHelper.getUserCourseSumPrice(uid, "N");
	}
}
