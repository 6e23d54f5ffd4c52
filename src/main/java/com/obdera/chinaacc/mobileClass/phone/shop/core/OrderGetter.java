/*
 * Loads orders asynchronously. get() spawns a thread that calls IOrderGet.getOrder with
 * mEventHandler, and reports come through sendSucMsg or sendFalMsg from that thread. The handler
 * runs on the constructing thread's looper, or on the main looper when that thread has none, and
 * handleMessage passes msg.obj to the OrderGetCallback there. If the callback is null at delivery
 * time, the result is dropped silently.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OrderGetter {
	public interface IOrderGet {
		public static int GET_ORDER_SUC = 1;
		public static int GET_ORDER_FAL = 0;
		public void getOrder(EventHandler handler);
	}

	private OrderGetCallback callback;
	private IOrderGet iOrderGet;

	public OrderGetter(IOrderGet iOrderGet) {
		this.iOrderGet = iOrderGet;
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
	}

	/**
	 * Every call starts its own thread, so two calls give two independent results, in whatever
	 * order they finish.
	 */
	public void get() {

		new Thread() {
			@Override
			public void run() {
				iOrderGet.getOrder(mEventHandler);
			}
		}.start();
	}

	private EventHandler mEventHandler;

	public final class EventHandler extends Handler {
		private OrderGetter orderGetter;

		public EventHandler(OrderGetter orderGetter, Looper looper) {
			super(looper);
			this.orderGetter = orderGetter;
		}

		public void sendSucMsg(Object data) {
			Message msg = Message.obtain();
			msg.what = IOrderGet.GET_ORDER_SUC;
			msg.obj = data;
			sendMessage(msg);
		}

		public void sendFalMsg(Object data) {
			Message msg = Message.obtain();
			msg.what = IOrderGet.GET_ORDER_FAL;
			msg.obj = data;
			sendMessage(msg);
		}

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case IOrderGet.GET_ORDER_SUC:
				if (callback != null) {
					callback.onGetOrderSuc(msg.obj);
				}
				break;
			case IOrderGet.GET_ORDER_FAL:
				if (callback != null) {
					callback.onGetOrderFal(msg.obj);
				}
				break;
			}
		}
	}

	public void setCallback(OrderGetCallback callback) {
		this.callback = callback;
	}

	public interface OrderGetCallback {
		void onGetOrderSuc(Object data);

		void onGetOrderFal(Object data);
	}
}
