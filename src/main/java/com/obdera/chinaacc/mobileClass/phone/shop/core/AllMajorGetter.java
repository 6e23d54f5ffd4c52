/*
 * Fetches all majors off the calling thread and reports the outcome on a looper thread. get()
 * starts a new thread that hands mEventHandler to the IAllMajorGet implementation, and results
 * arrive when that code calls sendSucMsg or sendFalMsg. handleMessage then passes msg.obj to the
 * callback on the handler's looper. The callback is read when the message is handled, so it must
 * be set by then or the result is dropped.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AllMajorGetter {
	public interface IAllMajorGet {
		public static int GET_AllMajor_SUC = 1;
		public static int GET_AllMajor_FAL = 0;
		public void getAllMajor(EventHandler handler);
	}

	private AllMajorCallback callback;
	private IAllMajorGet iAllMajor;

	public AllMajorGetter(IAllMajorGet iAllMajor) {
		this.iAllMajor = iAllMajor;
		Looper looper;
		// On a thread without a looper the handler falls back to the main looper, so callbacks
		// then run on the UI thread.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
	}

	public void get() {

		new Thread() {
			@Override
			public void run() {
				iAllMajor.getAllMajor(mEventHandler);
			}
		}.start();
	}

	private EventHandler mEventHandler;

	public final class EventHandler extends Handler {
		private AllMajorGetter allMajorGetter;

		public EventHandler(AllMajorGetter allMajorGetter, Looper looper) {
			super(looper);
			this.allMajorGetter = allMajorGetter;
		}

		public void sendSucMsg(Object data) {
			Message msg = Message.obtain();
			msg.what = IAllMajorGet.GET_AllMajor_SUC;
			msg.obj = data;
			sendMessage(msg);
		}

		public void sendFalMsg(Object data) {
			Message msg = Message.obtain();
			msg.what = IAllMajorGet.GET_AllMajor_FAL;
			msg.obj = data;
			sendMessage(msg);
		}

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case IAllMajorGet.GET_AllMajor_SUC:
				if (callback != null) {
					callback.onGetAllMajorSuc(msg.obj);
				}
				break;
			case IAllMajorGet.GET_AllMajor_FAL:
				if (callback != null) {
					callback.onGetAllMajorFal(msg.obj);
				}
				break;
			}
		}
	}

	public void setCallback(AllMajorCallback callback) {
		this.callback = callback;
	}

	public interface AllMajorCallback {
		void onGetAllMajorSuc(Object data);

		void onGetAllMajorFal(Object data);
	}
}
