/*
 * Keeps one verification record (uid, code and save time) in a local SQLite table built with a
 * single row whose _id is 1. onCreate inserts that row empty. saveCode overwrites it through an
 * update and loadCode reads it back, so neither method adds rows.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 描述：验证码本地存储操作类
 */
public class MsgCodeDbHelper extends SQLiteOpenHelper {

	private static String dbName = "msg_code.db";
	private String tableName = "msg_code";

	public MsgCodeDbHelper(Context context) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table msg_code (_id INTEGER PRIMARY KEY,uid TEXT,code TEXT,time LONG)");
		ContentValues values = new ContentValues();
		values.put("_id", 1);
		db.insert(tableName, null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveCode(VerifyCodeManager.VerifyInfo result) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", result.uid);
		values.put("code", result.verifyCode);
		values.put("time", System.currentTimeMillis());
		// This is an update, not an insert, so if row 1 is absent nothing is written and no error
		// is raised.
		db.update(tableName, values, "_id=?",
				new String[] { "1" });
		db.close();
	}

	/**
	 * Returns empty strings only when the row is absent. Right after onCreate the row exists with
	 * null uid and code, so getString yields null for both. The stored time is never read.
	 */
	public VerifyCodeManager.VerifyInfo loadCode() {
		VerifyCodeManager.VerifyInfo result = new VerifyCodeManager.VerifyInfo();
		String code = "";
		String uid = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(tableName, null, "_id=?",
				new String[] { 1 + "" }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				uid = cursor.getString(cursor.getColumnIndex("uid"));
				code = cursor.getString(cursor.getColumnIndex("code"));
			}
			cursor.close();
		}
		db.close();
		result.verifyCode = code;
		result.uid = uid;
		return result;
	}
}
