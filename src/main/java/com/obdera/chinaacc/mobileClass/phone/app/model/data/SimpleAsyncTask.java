/*
 * Runs one job per execute call: onPreExecute on the calling thread, doInBackground on a new
 * thread, then onPostExecute with its result on the thread that created the task.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * @description:异步任务处理类
 * 
 */
@SuppressLint("HandlerLeak")
public abstract class SimpleAsyncTask<Params, Result> {

	public static final int Default = 888;

	/**
	 * The no-argument Handler binds to the creating thread's Looper, so a task must be created on
	 * a thread that has one.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			onPostExecute((Result) msg.obj);
		}
	};

	/**
	 * 手动调用启动异步任务
	 * 
	 * @param param
	 */
	public void execute(final Params param) {
		onPreExecute();
		new Thread() {
			public void run() {
				Result doResult = doInBackground(param);
				handler.sendMessage(handler.obtainMessage(Default, doResult));
			};
		}.start();
	}

	/**
	 * 任务开始之前，调用该方法
	 */
	public abstract void onPreExecute();

	/**
	 * 任务结束之后，调用该方法
	 * 
	 * @param result
	 */
	public abstract void onPostExecute(Result result);

	/**
	 * 异步任务回调，比如联网获取数据的动作
	 * 
	 * @param param
	 * @return
	 */
	public abstract Result doInBackground(Params param);
}
