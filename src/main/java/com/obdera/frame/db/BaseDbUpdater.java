package com.obdera.frame.db;

import android.content.Context;

import com.obdera.frame.log.Logger;

/**
 * Brings an existing database up to the app's schema; DbTask runs it off the main thread.
 */
public abstract class BaseDbUpdater {

	protected Context context;

	public BaseDbUpdater(Context context) {
		this.context = context;
	}

	/**
	 * Runs the upgrade; a failure is logged and leaves the database as the failed step left it.
	 */
	public void update() {
		try {
			upgrade();
		} catch (Exception e) {
			Logger.error("BaseDbUpdater", "数据库升级失败：" + e.toString());
		}
	}

	protected abstract void upgrade() throws Exception;
}
