/*
 * Opens the shopping center from the cart and finishes the cart activity, so Back does not return
 * to the cart.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.Intent;
import android.view.View;

class CartToCenterClickListener implements View.OnClickListener {

	final ShoppingCartActivity activity;

	CartToCenterClickListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//回到选课中心
		Intent intent = new Intent(activity.getApplicationContext(),
				ShoppingCenterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
