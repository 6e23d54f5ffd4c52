/*
 * Calls onCartUpdated on the cart activity for a message whose what is 0, and ignores every other
 * code. It uses the default Handler constructor, so messages run on the looper of the thread that
 * created it.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.Handler;
import android.os.Message;

/**
 * 处理购物车消息
 * 包括刷新购物车
 */
class ShoppingCartHandler extends Handler {

	final BaseShoppingCartActivity activity;

	ShoppingCartHandler(BaseShoppingCartActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		//购物车更新
		case 0:
			activity.onCartUpdated();
			break;

		default:
			break;
		}
	}
}
