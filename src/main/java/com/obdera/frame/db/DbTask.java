package com.obdera.frame.db;

/**
 * Runs a database upgrade on the thread it is given to.
 */
public class DbTask implements Runnable {

	private final BaseDbUpdater updater;

	public DbTask(BaseDbUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		if (updater != null) {
			updater.update();
		}
	}
}
