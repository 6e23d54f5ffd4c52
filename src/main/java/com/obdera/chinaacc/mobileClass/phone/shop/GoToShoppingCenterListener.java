/*
 * Dialog button handler that cancels the dialog, starts ShoppingCenterActivity and finishes the
 * current activity so that it leaves the back stack. The which argument is not read.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.DialogInterface;
import android.content.Intent;

class GoToShoppingCenterListener implements DialogInterface.OnClickListener {

	final BaseOrderCartActivity activity;

	GoToShoppingCenterListener(BaseOrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		//返回选课中心
		Intent intent = new Intent(activity.getApplicationContext(),
				ShoppingCenterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
