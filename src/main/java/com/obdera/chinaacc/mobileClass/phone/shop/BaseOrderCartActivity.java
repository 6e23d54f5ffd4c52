/*
 * Base ordering screen that joins several payment channels into one flow. PayBtnsBar buttons,
 * driven by a PayActions adapter, start a payment. Each channel reports back through its callback,
 * through onActivityResult with the pay_result extra, or through a local WX pay result broadcast.
 * Success paths end in beginPayment, which shows a loading message and runs PaySuccessTask;
 * failure paths end in showPayError. Subclasses supply reloadCart, which runs after an order
 * commit succeeds.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.OrderBean24;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.PayActions;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.PayBtnsBar;
import com.obdera.pay.StudyCardPayer;
import com.obdera.pay.base.PayCallback;
import com.obdera.pay.order.OrderTask;
import com.obdera.pay.union.UnionPayManager;
import com.obdera.pay.union.UnionPayTask;

/**
 * 订单页基本信息。
 * 
 * <ul>
 * <li>支付方式模块</li>
 * <li>基本支付流程</li>
 * <li>提交订单</li>
 * </ul>
 * 
 */
public abstract class BaseOrderCartActivity extends BaseShoppingCartActivity
		implements PayCallback, UnionPayTask.Callback,
		UnionPayManager.Callback, OrderTask.Callback, StudyCardPayer.StudyCardPayerCallBack {

	/** 支付模块 **/
	protected PayBtnsBar payBar;
	/** 支付管理类 **/
	UnionPayManager payManager;
	/** 结算实体对象 **/
	protected OrderBean24 order;
	/** 按钮Action **/
	protected PayActions adapter = new OrderCartActions(
			this);
	/** 显示对话框 **/
	private AlertDialog dialog;
	/**
	 * Registered in onCreate for the package-prefixed WX pay result action; released either after
	 * its first matching broadcast or in onDestroy.
	 */
	private PayResultReceiver resultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payBar = new PayBtnsBar(this);
		// The bar takes its actions from getPayAdapter rather than from the field, so a subclass
		// overriding that method changes what the bar uses.
		payBar.setAdapter(getPayAdapter());
		resultReceiver = new PayResultReceiver();
		// The action string is prefixed with the package name; PayResultReceiver compares incoming
		// actions against the same string.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(resultReceiver,
				new android.content.IntentFilter(getPackageName() + ".action.WXPayResult"));
	}

	@Override
	protected void onDestroy() {
		// PayResultReceiver may already have unregistered itself after handling a result.
		if (resultReceiver != null)
			LocalBroadcastManager.getInstance(getApplicationContext())
					.unregisterReceiver(resultReceiver);
		super.onDestroy();
	}

	/** 支付成功后开通课程 **/
	private void beginPayment() {
		// Clears any loading dialog currently showing before the opening-course message appears
		// and the task starts.
		dismissLoading();
		showLoading(getResources().getString(R.string.buy_opening_course));
		submitOrder();
	}

	private void submitOrder() {
		new PaySuccessTask(this).execute();
	}

	private void showPayError() {
		dismissLoading();
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.buy_pay_error),
				Toast.LENGTH_LONG).show();
	}

	/** 支付结果返回。 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent is ignored. getExtras is dereferenced without a null check, so a result
		// intent must carry extras. On success, payManager verifies the payment. Both fail and
		// cancel go to onPayFailed. Any other value only dismisses the loading dialog.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			if (result != null) {
				dismissLoading();
				if (result.equalsIgnoreCase("success")) {
					showLoading(getResources().getString(
							R.string.buy_verify_union));
					payManager.verifyPayment();
				} else if (result.equalsIgnoreCase("fail")) {
					onPayFailed();
				} else if (result.equalsIgnoreCase("cancel")) {
					onPayFailed();
				}
			}
		}
	}

	/** 以下为支付回调定义 **/
	@Override
	public void onPaySucceeded() {
		// beginPayment dismisses again; that second call does nothing, because dismissLoading
		// checks isShowing.
		dismissLoading();
		beginPayment();
	}

	@Override
	public void onPayCanceled() {
		// A cancel only clears the loading dialog, without the error toast that the failure paths
		// show.
		dismissLoading();
	}

	@Override
	public void onPayFailed() {
		dismissLoading();
		showPayError();
	}

	@Override
	public void onPayConfirmed() {
		beginPayment();
	}

	@Override
	public void onPayDenied() {
		showPayError();
	}

	@Override
	public void onStudyCardPayerSuccess() {
		beginPayment();
	}

	@Override
	public void onStudyCardPayerFail() {
		showPayError();
	}

	@Override
	public void onOrderCommitted() {
		dismissLoading();
		reloadCart();
	}

	@Override
	public void onOrderCommitFailed() {
		dismissLoading();
	}

	protected void showChoiceDialog(String tips) {
		// The dialog is built once and reused, so later calls keep the first title and ignore
		// their tips argument.
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(tips);
			builder.setCancelable(false);
			builder.setPositiveButton("选课中心",
					new GoToShoppingCenterListener(this));
			builder.setNegativeButton("我的课程", new GoToCourseListener(this));
			dialog = builder.create();
		}
		dialog.show();
	}

	/** 返回支付模块。 */
	protected PayActions getPayAdapter() {
		return adapter;
	}

	protected String getCourseId() {
		return AppSettings.getToken();
	}

	protected float getPrice() {
		// With no order loaded, the price is 0.
		return Float.valueOf(order != null ? order.needMoney : 0);
	}

	protected String getCourseName() {
		return AppSettings.getSession();
	}

	public abstract void reloadCart();

	/** 支付页返回结果。 */
	class PayResultReceiver extends BroadcastReceiver {
		BaseOrderCartActivity activity = BaseOrderCartActivity.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(activity.getPackageName() + ".action.WXPayResult")) {
					if (intent.getBooleanExtra("WXPayResult", false)) {
						activity.beginPayment();
					} else {
						activity.showPayError();
					}
					// After one matching broadcast the receiver unregisters itself, so later WX
					// results are not received by this instance.
					if (activity.resultReceiver != null)
						LocalBroadcastManager
								.getInstance(activity.getApplicationContext()).unregisterReceiver(
										activity.resultReceiver);
				}
			}
		}
	}
}
