/*
 * Exposes one SQLite table of alarm ids and times through a content provider at CONTENT_URI. Every
 * operation first checks that the uri equals CONTENT_URI exactly. Any other uri, including one
 * with a row id appended, changes nothing and returns 0 or null. onCreate builds the helper the
 * other methods rely on, and insert and update notify observers afterwards.
 */
package com.obdera.chinaacc.mobileClass.phone.app.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 描述：定时关闭存储表
 */
public class AlarmContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.obdera.chinaaccmobile.phone.alarmprovider");
	
	/**
	 * Public and static; the inner helper uses it as its database file name.
	 */
	public static String dbName = "alart_timedown.db";
	private AlarmDbHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Unlike insert and update, no change notification is sent after a delete.
			result = db.delete(AlarmDbHelper.tableName, selection,
					selectionArgs);
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		// Gives the same type for every uri, even uris the other methods reject.
		return "vnd.android.cursor.dir/" + AlarmDbHelper.tableName;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// alart_id is the null column hack, so an empty values object still inserts a row with
			// that column null.
			long rowId = db.insert(AlarmDbHelper.tableName, "alart_id",
					values);
			// insert returns -1 on failure, and that case becomes an exception. A positive id
			// becomes the new row's uri, e.g. id 3 gives CONTENT_URI/3.
			if (rowId > 0) {
				result = Uri.withAppendedPath(CONTENT_URI,
						String.valueOf(rowId));
			}
			if (rowId < 0) {
				throw new IllegalArgumentException("Unknown Uri");
			}

			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new AlarmDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// No grouping is applied. The returned cursor belongs to the caller, who must close
			// it.
			return db.query(AlarmDbHelper.tableName, projection, selection,
					selectionArgs, null, null, sortOrder);
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.update(AlarmDbHelper.tableName, values, selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return result;
	}

	class AlarmDbHelper extends SQLiteOpenHelper {

		public static final String tableName = "alart_timedown";

		public AlarmDbHelper(Context context) {
			super(context, dbName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + tableName
					+ " (_id INTEGER PRIMARY KEY,alart_id TEXT,time LONG)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

}
