package com.obdera.chinaacc.mobileClass.phone.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.bean.ScoreSummary;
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

		activity.hideProgress();

		// Data of any other type is ignored, leaving progress hidden and both widgets unchanged.
		if (data != null && data instanceof ScoreSummary) {
			activity.orderInfo = (ScoreSummary) data;
			// The selected courses are saved before the widgets are filled.
			activity.saveSelectedCourses(activity.getUid(),
					activity.orderInfo.items);
			activity.orderWidget.setData(activity.orderInfo);
			// The sign of passScore picks the pay widget state: above 0 shows paid, exactly 0
			// shows free, and below 0 hides it (8 is View.GONE).
			if (activity.orderInfo.passScore > 0) {
				activity.payWidget.showPaid();
			} else if (activity.orderInfo.passScore == 0) {
				activity.payWidget.showFree();
			} else {
				activity.payWidget.setVisibility(8);
			}
		}
	}

	@Override
	public void onResult(String message) {
		activity.hideProgress();
		if (!TextUtils.isEmpty(message)) {
			//服务端的错误提示信息
			Toast.makeText(activity.getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
		}
		// Both widgets are hidden on failure, even when there is no message to show.
		activity.orderWidget.setVisibility(View.GONE);
		activity.payWidget.setVisibility(View.GONE);
	}
}
