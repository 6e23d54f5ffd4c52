/*
 * Handles the three clicks from a course row of SubjectAdapter on behalf of a ShopFragment. Detail
 * and try clicks look the course up by id in the fragment's store. When a row exists, they pass a
 * Subject built from it to the fragment's openCware. Buy clicks branch on the bought flag: they
 * lock the button, re-enable it and refresh the list, or hand off to the host
 * ShoppingCenterActivity's fly-to-cart animation.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.database.Cursor;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.shop.adapter.SubjectAdapter;

/**
 * 课程点击事件
 * 
 */
class CourseClickListener implements SubjectAdapter.TreeClickListener {
	/**
	 * Shared fragment that every handler reads for its store, repository, adapter, user id and
	 * host activity.
	 */
	final ShopFragment fragment;

	CourseClickListener(ShopFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 课程详情点击
	 */
	@Override
	public void onDetailClick(View target, String id) {
		// Detail and try clicks both open the class screen. The Subject carries the course
		// id, name, price as text and URL. For example a price of 1200 becomes "1200.0".
		Cursor cursor = this.fragment.store.queryCourseById(id);
		// The cursor is closed on both branches, and an id with no row opens nothing.
		if (cursor != null && cursor.moveToFirst()) {
			String courseName = cursor
					.getString(cursor.getColumnIndex("course_name"));
			float price = cursor.getFloat(cursor.getColumnIndex("price"));
			String url = cursor.getString(cursor.getColumnIndex("url"));
			Subject product = new Subject();
			product.setSubjectid(id);
			product.setSubjectname(courseName);
			product.setPrice(String.valueOf(price));
			product.setAbouturl(url);
			cursor.close();
			this.fragment.openCware(product);
		} else if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 购买课程
	 */
	@Override
	public void onBuyClick(View target, String path, String id, String bought) {
		if ("Y".equals(bought)) {
			target.setClickable(false);
		} else {
			// "N" is matched ignoring case but "Y" is not, so a lowercase "y" or a null flag
			// reaches the animation branch.
			if ("N".equalsIgnoreCase(bought)) {
				target.setClickable(true);
				this.fragment.repository.replace(
						this.fragment.getUserId(), id);
				if (this.fragment.adapter != null) {
					this.fragment.adapter.notifyDataSetChanged();
				}
			} else {
				// The cast requires the fragment to be hosted by a ShoppingCenterActivity.
				ShoppingCenterActivity activity = (ShoppingCenterActivity) this.fragment
						.getActivity();
				activity.animateAddToCart(target, fragment.getUserId(), id,
						fragment.adapter);
			}
		}
	}

	/**
	 * 试听按钮点击
	 */
	@Override
	public void onTryClick(View target, String id) {
		Cursor cursor = this.fragment.store.queryCourseById(id);
		if (cursor != null && cursor.moveToFirst()) {
			String courseName = cursor
					.getString(cursor.getColumnIndex("course_name"));
			float price = cursor.getFloat(cursor.getColumnIndex("price"));
			String url = cursor.getString(cursor.getColumnIndex("url"));
			Subject product = new Subject();
			product.setSubjectid(id);
			product.setSubjectname(courseName);
			product.setPrice(String.valueOf(price));
			product.setAbouturl(url);
			cursor.close();
			this.fragment.openCware(product);
		} else if (cursor != null) {
			cursor.close();
		}
	}
}
