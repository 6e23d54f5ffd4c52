/*
 * Opens jpush_history.db through SQLiteOpenHelper, creates its single table on first open and
 * rebuilds it when the version passed to the constructor is higher than the file's.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息数据库：表 jpush_history 保存收到的每条推送（state 0 未读，1 已读）
 */
public class JPushDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "jpush_history.db";

	public JPushDbHelper(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS jpush_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " date INTEGER, package TEXT, state INTEGER DEFAULT 0, title TEXT, content TEXT,"
				+ " url TEXT, query TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table deletes every stored message, so no push history survives a version
		// change.
		db.execSQL("DROP TABLE IF EXISTS jpush_history");
		onCreate(db);
	}
}
