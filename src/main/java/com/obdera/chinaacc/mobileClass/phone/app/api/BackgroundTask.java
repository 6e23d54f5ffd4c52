/*
 * Calls onPreExecute on the calling thread and runs doInBackground on a new TaskThread. Its result
 * reaches onPostExecute through a Handler bound to the thread that built the task.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.annotation.SuppressLint;
import android.os.Handler;

/**
 * 后台执行任务
 */
@SuppressLint("HandlerLeak")
public abstract class BackgroundTask<Params, Result> {

	Handler handler = new TaskHandler(this);

	public void execute(Params params){
		onPreExecute();
		new TaskThread(this, params).start();
	}

	public abstract void onPreExecute();
	public abstract void onPostExecute(Result result);
	public abstract Result doInBackground(Params params);

}
