package com.obdera.frame.db;

import android.content.Context;

import com.obdera.frame.log.Logger;

/**
 * Older form of BaseDbUpdater: the subclass alters the tables in alterTable().
 */
public abstract class BaseUpdateDBService {

	protected Context mContext;

	public BaseUpdateDBService(Context context) {
		this.mContext = context;
	}

	public void update() {
		try {
			alterTable();
		} catch (Exception e) {
			Logger.error("BaseUpdateDBService", "数据库升级失败：" + e.toString());
		}
	}

	protected abstract void alterTable() throws Exception;
}
