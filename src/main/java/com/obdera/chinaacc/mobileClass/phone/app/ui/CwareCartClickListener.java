/*
 * Opens the shopping cart. It first stores the current token and user id through a CartRepository
 * built on the activity context, then starts the cart page with 0 as the second argument.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCartActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.repository.CartRepository;

class CwareCartClickListener implements android.view.View.OnClickListener {

	final CwareActivity activity;

	CwareCartClickListener(CwareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		(new CartRepository(activity.context)).put(AppSettings.getToken(), AppSettings.getUserId());
		activity.startPage(ShoppingCartActivity.class, 0);
	}
}
