/*
 * Serves the note table through one content URI and passes every read and write to the
 * DatabaseUtil singleton, so the provider keeps no database state of its own. Delete and update
 * act only when the URI equals CONTENT_URI, and they notify observers only if rows changed. Insert
 * notifies after any insert on that URI, while query reads the table for any URI.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.frame.db.DatabaseUtil;

/**
 * 笔记提供者
 */
public class NoteContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.obdera.chinaacc.mobileClass.phone.NOTE");
	/**
	 * Every operation below uses this one table.
	 */
	private static String TABLE_NAME = "c_note";

	@Override
	public boolean onCreate() {
		// There is nothing to set up here, because all access goes through the DatabaseUtil
		// singleton.
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		if (CONTENT_URI.equals(uri)) {
			count = DatabaseUtil.getInstance().delete(TABLE_NAME, selection,
					selectionArgs);
			if (count > 0) {
				getContext().getContentResolver().notifyChange(CONTENT_URI,
						null);
			}
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// TODO: Implement this to handle requests for the MIME type of the data
		// at the given URI.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row's id is not passed back: CONTENT_URI is returned for every call, matched or
		// not, so callers that need the row must query for it.
		if (CONTENT_URI.equals(uri)) {
			DatabaseUtil.getInstance().insert(TABLE_NAME,
					"note", values);
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return CONTENT_URI;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        // The URI is not checked here, so any URI that reaches this provider reads c_note with the
        // caller's filter, which may be null to read all rows.
        return DatabaseUtil.getInstance().getDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		if (CONTENT_URI.equals(uri)) {
			count = DatabaseUtil.getInstance().update(TABLE_NAME, values,
					selection, selectionArgs);
			if (count > 0) {
				getContext().getContentResolver().notifyChange(CONTENT_URI,
						null);
			}
		}
		return count;
	}
}
