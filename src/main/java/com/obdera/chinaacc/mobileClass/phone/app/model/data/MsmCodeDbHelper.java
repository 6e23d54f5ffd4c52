/*
 * Keeps one SMS verification record (uid, code, save time) in a single-row SQLite table. onCreate
 * seeds row 1, update overwrites that row, and query reads it back into a VerifyInfo. Each call
 * opens and closes the database itself.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MsmCodeDbHelper extends SQLiteOpenHelper {

	private static String sDatabaseName = "msg_code.db";
	private String sTableName = "msg_code";

	public MsmCodeDbHelper(Context context) {
		super(context, sDatabaseName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table " + sTableName + " (_id INTEGER PRIMARY KEY,uid TEXT,code TEXT,time LONG)");
		// Row 1 is inserted up front because update only runs an UPDATE on _id=1, which would
		// change nothing if no row existed. The row's other columns stay NULL until the first
		// update.
		ContentValues values = new ContentValues();
		values.put("_id", 1);
		db.insert(sTableName, null, values);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void update(VerifyController.VerifyInfo info) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", info.uid);
		values.put("code", info.verifycode);
		// The save time is written here, but query never reads it back.
		values.put("time", System.currentTimeMillis());
		db.update(sTableName, values, "_id=?", new String[] { 1 + "" });
		db.close();
	}

	public VerifyController.VerifyInfo query() {
		String uid = "";
		String code = "";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(sTableName, null, "_id=?", new String[] { 1 + "" }, null, null, null);
		// If row 1 is absent, uid and code keep their empty-string defaults.
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.isAfterLast() == false) {
				uid = cursor.getString(cursor.getColumnIndex("uid"));
				code = cursor.getString(cursor.getColumnIndex("code"));
			}
			cursor.close();
		}
		db.close();
		VerifyController.VerifyInfo info = new VerifyController.VerifyInfo();
		info.verifycode = code;
		info.uid = uid;
		return info;
	}
}
