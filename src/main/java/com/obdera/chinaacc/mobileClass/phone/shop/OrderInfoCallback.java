/*
 * Shows the order details returned by a query on the order screen. A successful OrderBean24 is
 * stored on the activity, its course list is saved under the user key, and the widget and pay bar
 * are updated. A failure hides both views and shows the server's message. Loading is dismissed
 * first on both paths.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.bean.OrderBean24;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

/**
 * 订单信息查询
 *
 */
class OrderInfoCallback implements ResultCallback {

	final ShoppingOrderActivity activity;

	OrderInfoCallback(ShoppingOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {

		activity.dismissLoading();

		// Any other result type only dismisses loading and leaves the screen as it was.
		if (data != null && data instanceof OrderBean24) {
			activity.order = (OrderBean24) data;
			activity.saveSelectedCourses(activity.getUserKey(),
					activity.order.courseList);
			activity.orderWidget.setData(activity.order);
			// The sign of needMoney picks the pay bar state: above 0 shows other pay, exactly 0
			// shows free, and below 0 hides it.
			if (activity.order.needMoney > 0) {
				activity.payBar.showOtherPay();
			} else if (activity.order.needMoney == 0) {
				activity.payBar.showAccountPay();
			} else {
				activity.payBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResult(String message) {
		activity.dismissLoading();
		if (!TextUtils.isEmpty(message)) {
			//服务端的错误提示信息
			Toast.makeText(activity.getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
		}
		activity.orderWidget.setVisibility(View.GONE);
		activity.payBar.setVisibility(View.GONE);
	}
}
