/*
 * Runs a Task on a new WorkerThread and delivers its results on a looper thread. The task receives
 * the MainHandler and reports by calling sendSuccess or sendFailure. The handler turns each call
 * into a message with what 1 or 0 and, on its looper, passes the object to onSuccess or onFailure
 * of the ResultListener.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsyncLoader {

	Task task;
	MainHandler handler;
	private ResultListener listener;

	public AsyncLoader(Task task) {
		this.task = task;
		// Results go to the creating thread's looper, or the main looper if it has none
		Looper looper = Looper.myLooper();
		if (looper != null) {
			handler = new MainHandler(this, looper);
		} else {
			Looper mainLooper = Looper.getMainLooper();
			if (mainLooper != null)
				handler = new MainHandler(this, mainLooper);
			else
				handler = null;
		}
	}

	/**
	 * Each call starts another thread, so calling this twice runs the task twice.
	 */
	public void start() {
		new WorkerThread(this).start();
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public interface Task {
		public void execute(MainHandler handler);
	}

	public interface ResultListener {
		public void onSuccess(Object data);

		public void onFailure(Object data);
	}

	public final class MainHandler extends Handler {

		private AsyncLoader owner;

		public MainHandler(AsyncLoader owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}

		public void sendSuccess(Object obj) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = obj;
			sendMessage(msg);
		}

		public void sendFailure(Object obj) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = obj;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The listener is read only when the message is handled, so a listener set after
			// start() still gets the result; with no listener the result is dropped.
			case 0:
				if (listener != null)
					listener.onFailure(msg.obj);
				break;
			case 1:
				if (listener != null)
					listener.onSuccess(msg.obj);
				break;
			}
		}
	}
}
