/*
 * Ends the add-to-cart animation in the shopping center. When the animation ends it hides and
 * empties the shared animation layer, stores the course in the cart repository for the current
 * user, redraws the list and makes the tapped view clickable again.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;

/**
 * 动画监听器
 *
 */
class CollapseAnimationListener implements Animation.AnimationListener {
	final ShoppingCenterActivity activity;
	final String courseId;
	final BaseExpandableListAdapter adapter;
	final View view;

	CollapseAnimationListener(ShoppingCenterActivity activity,
			String courseId, BaseExpandableListAdapter adapter, View view) {
		this.activity = activity;
		this.courseId = courseId;
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * 动画结束，切换购物车状态
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		//移除动画层
		if (ShoppingCenterActivity.flyImage != null) {
			// flyImage and animLayer are static on ShoppingCenterActivity, so the null checks
			// cover the case where they were never set.
			ShoppingCenterActivity.flyImage.setVisibility(View.GONE);
		}
		if (ShoppingCenterActivity.animLayer != null) {
			ShoppingCenterActivity.animLayer.setVisibility(View.GONE);
			ShoppingCenterActivity.animLayer.removeAllViews();
		}
		// The course is stored before notifyDataSetChanged, so the redraw below reads the updated
		// repository.
		activity.courseListFragment.getRepository().put(activity.getUid(),
				courseId);
		//刷新列表
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		view.setClickable(true);
	}
}
