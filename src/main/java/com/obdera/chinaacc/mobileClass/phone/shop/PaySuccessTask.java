/*
 * Runs the steps that follow a successful payment. On a worker thread it clears the stored pay
 * state for the user and waits two seconds. Then, on the main thread, it notifies observers of
 * CourseActivity.changeUri, dismisses loading and shows a success dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;

/**
 * 提交支付成功状态
 *
 */
class PaySuccessTask extends AsyncTask<Void, Void, Void> {

	final BaseOrderCartActivity activity;

	PaySuccessTask(BaseOrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return payInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onPaySuccess(result);
	}

	protected void onPaySuccess(Void result) {
		super.onPostExecute(result);
		activity.getContentResolver().notifyChange(CourseActivity.changeUri,
				null);
		activity.dismissLoading();
		activity.showChoiceDialog("支付成功");
	}

	/*
	 * 支付成功后台处理
	 */
	protected Void payInBackground(Void... params) {
		CartManager manager = new CartManager(activity.getApplicationContext());
		manager.clearPayState(activity.getUserKey());
		// Blocks the worker thread for 2000 ms, so the dialog appears no sooner than two seconds
		// after the task starts.
		SystemClock.sleep(2000);
		return null;
	}
}
