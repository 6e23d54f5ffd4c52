/*
 * Opens ShoppingCartActivity from the shopping center and passes the activity's uid as the "Uid"
 * extra. The click is handled the same way whether or not a user is logged in.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.Intent;
import android.view.View;

/**
 * 打开购物车
 *
 */
class OpenCartClickListener implements View.OnClickListener {

	final ShoppingCenterActivity activity;

	OpenCartClickListener(ShoppingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		//支持未登录状态下查看购物车
		Intent intent = new Intent(activity.getApplicationContext(),
				ShoppingCartActivity.class);
		intent.putExtra("Uid", activity.getUid());
		activity.startActivity(intent);
	}
}
