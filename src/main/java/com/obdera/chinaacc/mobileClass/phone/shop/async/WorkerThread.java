/*
 * Runs the owning AsyncLoader's task on this thread and hands it the loader's handler.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.async;

class WorkerThread extends Thread {

	final AsyncLoader owner;

	WorkerThread(AsyncLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.task.execute(owner.handler);
	}
}
