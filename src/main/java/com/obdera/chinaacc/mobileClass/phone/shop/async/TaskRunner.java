/*
 * Runs a Job on a new TaskThread and delivers its results on a looper thread. The job receives the
 * ResultHandler and reports by calling sendSuccess or sendFailure. The handler turns each call
 * into a message with what 1 or 0 and, on its looper, passes the object to onSuccess or onFailure
 * of the ResultCallback.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TaskRunner {

	Job job;
	ResultHandler handler;
	private ResultCallback callback;

	public TaskRunner(Job job) {
		this.job = job;
		// Results go to the creating thread's looper, or the main looper if it has none
		Looper looper = Looper.myLooper();
		if (looper != null) {
			handler = new ResultHandler(this, looper);
		} else {
			Looper mainLooper = Looper.getMainLooper();
			if (mainLooper != null)
				handler = new ResultHandler(this, mainLooper);
			else
				handler = null;
		}
	}

	/**
	 * Each call starts another thread, so calling this twice runs the job twice.
	 */
	public void start() {
		new TaskThread(this).start();
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public interface Job {
		public void run(ResultHandler handler);
	}

	public interface ResultCallback {
		public void onSuccess(Object data);

		public void onFailure(Object data);
	}

	public final class ResultHandler extends Handler {

		private TaskRunner owner;

		public ResultHandler(TaskRunner owner, Looper looper) {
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
			// The callback is read only when the message is handled, so a callback set after
			// start() still gets the result; with no callback the result is dropped.
			case 0:
				if (callback != null)
					callback.onFailure(msg.obj);
				break;
			case 1:
				if (callback != null)
					callback.onSuccess(msg.obj);
				break;
			}
		}
	}
}
