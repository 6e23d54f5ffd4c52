/*
 * Handles the checkout button by checking in turn that the user is logged in, that the cart has at
 * least one course and that a network is available, and only then opens the order screen. Each
 * failed check shows its own toast, and a logged-out user is also sent to login.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obdera.frame.util.NetUtil;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.widget.ToastUtil;

class CheckoutClickListener implements View.OnClickListener {

	final ShoppingCartActivity activity;

	CheckoutClickListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppSettings.isLoggedIn()) {
			int selectedCount = activity.cartFragment.getCartCount();
			if (selectedCount > 0) {
				if (NetUtil.detectAvailable(activity)) {
					Intent intent = new Intent(
							activity.getApplicationContext(),
							ShoppingOrderActivity.class);
					// Set only on this path; the other branches leave needRefresh unchanged.
					activity.needRefresh = false;
					if (activity.vouchers != null
							&& activity.vouchers.size() > 0) {
						// The vouchers go inside a Bundle under "voucherData", and that Bundle
						// becomes the "cartData" extra; a null or empty list adds no extra at all.
						Bundle bundle = new Bundle();
						bundle.putSerializable("voucherData", activity.vouchers);
						intent.putExtra("cartData", bundle);
					}
					activity.startActivity(intent);
				} else {
					ToastUtil.show(activity, "网络异常,请检查网络");
				}
			} else {
				Toast.makeText(activity.getApplicationContext(), "请先选择课程",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(activity.getApplicationContext(), "请先登录",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity.getApplicationContext(),
					LoginActivity.class);
			activity.startActivity(intent);
		}

	}

}
