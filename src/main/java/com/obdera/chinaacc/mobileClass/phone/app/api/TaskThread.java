/*
 * Runs doInBackground with the stored params on this thread, then posts the result as message 888
 * to the task's handler.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

class TaskThread extends Thread {

	final BackgroundTask task;
	final Object params;

	TaskThread(BackgroundTask task, Object params){
		this.task = task;
		this.params = params;
	}

	@Override
	public void run() {
		Object result = task.doInBackground(params);
		task.handler.sendMessage(
				task.handler.obtainMessage(888, result)
		);
	}
}
