/*
 * Lazily opens one SQLiteDatabase and forwards queries, statements, inserts, updates, deletes and
 * transaction calls to it. Each forwarding method goes through getDatabase, so the first call of
 * any of them opens the file, and a handle closed by someone is reopened on the next call.
 */
package com.obdera.frame.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app database: one SQLiteDatabase, opened on first use at the path DbConfig gives, with the
 * tables the DAOs use created when missing.
 */
public class DatabaseUtil {

	private static DatabaseUtil instance;

	private SQLiteDatabase database;

	private DatabaseUtil() {
	}

	public static synchronized DatabaseUtil getInstance() {
		if (instance == null) {
			instance = new DatabaseUtil();
		}
		return instance;
	}

	public synchronized SQLiteDatabase getDatabase() {
		// DbSchema.create runs again on every open or reopen, so it is expected to leave existing
		// tables alone.
		if (database == null || !database.isOpen()) {
			DbConfig config = DbConfig.getInstance();
			// Checked first because getDbPath would otherwise end the path with the text "null".
			if (config.getDbName() == null) {
				throw new IllegalStateException("BaseApplication.dbName is not set");
			}
			database = SQLiteDatabase.openOrCreateDatabase(config.getDbPath(), null);
			DbSchema.create(database);
		}
		return database;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getDatabase().rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		getDatabase().execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		getDatabase().execSQL(sql, bindArgs);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getDatabase().insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * Pair it with endTransaction in a finally block; the work is committed only if
	 * setTransactionSuccessful was called before the end.
	 */
	public void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDatabase().endTransaction();
	}
}
