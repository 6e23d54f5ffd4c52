/*
 * Runs the owning TaskRunner's job on this thread and hands it the runner's result handler.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.async;

class TaskThread extends Thread {

	final TaskRunner owner;

	TaskThread(TaskRunner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.job.run(owner.handler);
	}
}
