/*
 * Keeps a history of push messages in one database table and serves it through a single content
 * URI, using a database helper created in onCreate. Each operation acts only when the caller's URI
 * equals CONTENT_URI exactly; for any other URI it returns 0 or null. Insert fills in a timestamp,
 * this app's package name and an unread state when they are missing. Queries with no selection see
 * only this package's rows. Writes that change rows notify observers of CONTENT_URI.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obdera.frame.jpush.ui.JPushDbHelper;

/**
 * 推送消息提供者
 */
public class JPushHistoryContentProvider extends ContentProvider {
	/**
	 * Matching is by exact equality, so a row URI such as the one insert returns (this URI plus
	 * "/7") is not accepted by delete, query or update.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.obdera.chinaacc.mobileClass.phone.jpush.history");

	private int DATABASE_VERSION = 2;
	private JPushDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new JPushDbHelper(getContext(), DATABASE_VERSION);
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			count = db.delete("jpush_history", selection, selectionArgs);
			// Observers are notified only when rows were removed, so a selection that matches
			// nothing triggers no reload.
			if (count > 0) {
				getContext().getContentResolver().notifyChange(CONTENT_URI,
						null);
			}
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// The same directory type is reported for every URI, including URIs the other methods
		// reject.
		return "vnd.android.cursor.dir/jpush";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUri = null;
		if (CONTENT_URI.equals(uri)) {
			// The defaults are written into the caller's own ContentValues, so the caller sees the
			// added keys after the call.
			if (!values.containsKey("date")) {
				values.put("date", System.currentTimeMillis());
			}

			if (!values.containsKey("package")) {
				values.put("package", getContext().getPackageName());
			}

			// Stored as false, which this provider treats as unread.
			if (!values.containsKey("state")) { // 默认未读
				values.put("state", false);
			}

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// The second argument is the column SQLite sets to null if values is empty; the
			// defaults above mean values is never empty here.
			long rowId = db.insert("jpush_history",
					"query", values);
			// A row id of 7 gives CONTENT_URI/7; a failed insert returns -1 and throws below
			// before any notification is sent.
			if (rowId > 0) {
				newUri = Uri.withAppendedPath(CONTENT_URI,
						String.valueOf(rowId));
			}

			if (rowId < 0) {
				throw new IllegalArgumentException("Unknown Uri");
			}

			getContext().getContentResolver().notifyChange(newUri, null);
		}
		return newUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;

		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The package filter applies only when selection is null; any explicit selection
			// replaces it, so the caller then sees rows of every package.
			if (selection == null) {
				selection = "package=?";
				selectionArgs = new String[] { getContext().getPackageName() };
			}

			c = db.query("jpush_history", projection,
					selection, selectionArgs, null, null, sortOrder);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			count = db
					.update("jpush_history", values, selection, selectionArgs);
			if (count > 0) {
				getContext().getContentResolver().notifyChange(CONTENT_URI,
						null);
			}
		}
		return count;
	}

}
