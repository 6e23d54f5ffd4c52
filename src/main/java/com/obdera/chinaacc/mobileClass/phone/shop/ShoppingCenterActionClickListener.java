/*
 * Opens the slide view of the shopping center's menu bar when the clicked view is tapped.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.view.View;

/**
 * 商品点击操作
 *
 */
class ShoppingCenterActionClickListener implements View.OnClickListener {

	final ShoppingCenterActivity activity;

	ShoppingCenterActionClickListener(ShoppingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		//显示操作菜单
		activity.menuBar.getSlideView().open();
	}
}
