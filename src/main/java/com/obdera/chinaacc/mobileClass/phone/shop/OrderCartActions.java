package com.obdera.chinaacc.mobileClass.phone.shop;

import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.shop.pay.OpenCourseTask;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.SignRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.StudyCardRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.PayActions;
import com.obdera.pay.StudyCardPayer;
import com.obdera.pay.order.OrderRequestTask;
import com.obdera.pay.order.PayManager;
import com.obdera.pay.status.StatusQueryTask;

/**
 * Supplies the pay actions for an order or cart activity. Submitting the order, paying by study
 * card, starting an order payment and querying pay status each build a request from the activity's
 * user key, course or price. Each then starts a task or manager that reports back to the activity
 * as its callback. The WeChat action only shows a toast.
 */
class OrderCartActions extends PayActions {

	final BaseOrderCartActivity activity;

	OrderCartActions(BaseOrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void submitOrder() {
		activity.showLoading("请稍后...");
		// OpenCourseTask carries the user key and is run through OrderRequestTask; nothing in this
		// method dismisses the loading shown above.
		OrderRequestTask task = new OrderRequestTask(new OpenCourseTask(activity.getUserKey()));
		task.setCallback(activity);
		task.start();
	}

	/**
	 * 使用微信支付
	 */
	@Override
	public void showWeChatUnsupported() {
		Toast.makeText(activity.getApplicationContext(), "暂不支持微信",
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void startBankPayment() {
		StudyCardPayer bankCardTask = new StudyCardPayer(activity, new StudyCardRequest());
		bankCardTask.setPayerCallBack(activity);
		bankCardTask.pay(activity.getUserKey(), activity.getCourseName());

	}

	@Override
	public void startOrderPay() {
		// The manager is kept on the activity, so a later payment replaces the earlier one. The
		// price is passed as text through String.valueOf, with an empty string in between.
		activity.payManager = new PayManager(
				activity,
				new PayRequest(activity, activity.getCourseId(), "", String
						.valueOf(activity.getPrice())));
		activity.payManager.setCallback(activity);
		activity.payManager.start();
	}

	@Override
	public void queryPayStatus() {
		activity.showLoading("请稍后...");
		StatusQueryTask task = new StatusQueryTask(activity,
				new SignRequest(activity, activity.getUserKey(), String
						.valueOf(activity.getPrice())));
		task.setCallback(activity);
		task.start();
	}
}
