/*
 * Maps each payment button to one abstract step: account to submitOrder, Alipay to queryPayStatus,
 * UnionPay to startOrderPay, card to startBankPayment and WeChat to showWeChatUnsupported.
 * Subclasses implement the steps or override a payByXxx to change the mapping.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

/**
 * 支付按钮的动作：PayBtnsBar 的每个按钮调用一个 payByXxx，子类实现对应的支付步骤。
 */
public abstract class PayActions {

	/** 账户余额支付：提交订单 **/
	public void payByAccount() {
		submitOrder();
	}

	/** 支付宝：签名后查询支付结果 **/
	public void payByAli() {
		queryPayStatus();
	}

	/** 银联：下单支付 **/
	public void payByUnion() {
		startOrderPay();
	}

	/** 学习卡 **/
	public void payByCard() {
		startBankPayment();
	}

	/** 微信 **/
	public void payByWx() {
		showWeChatUnsupported();
	}

	public abstract void submitOrder();

	public abstract void queryPayStatus();

	public abstract void startOrderPay();

	public abstract void startBankPayment();

	public abstract void showWeChatUnsupported();
}
