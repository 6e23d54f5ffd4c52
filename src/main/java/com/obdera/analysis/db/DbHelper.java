/*
 * Creates analysis.db at version 1 with every table in TABLES, and hands out one static
 * SQLiteDatabase that getInstance reopens when it is missing or closed and that release closes.
 * Tables declare only column names, and creation uses "if not exists", so running onCreate again
 * adds missing tables and leaves existing ones as they are.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类说明：统计数据的本地数据库；getInstance 给出所有 DbService 共用的一个连接
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "analysis.db";
	private static final int DB_VERSION = 1;

	private static DbHelper helper;
	private static SQLiteDatabase db;

	/** The tables of the records, one per record kind; every value is text. */
	private static final String[] TABLES = {
			"USER_REGISTER_INFO(datatype, userid, mobile, username, registerdate, website, latitude, appkey, deviceid)",
			"USER_LOGIN_INFO(datatype, userid, username, logindate, website, latitude, appkey, deviceid)",
			"PREVENT_USER_INFO(datatype, userid, username, appkey, netType, system, model, systemversion, appversion,"
					+ " operator, latitude, deviceid, operatedate)",
			"NOTE_INFO(datatype, userid, cwareid, videoid, playposition, notecontent, jyid, requestutl, website,"
					+ " operdate, latitude, appkey, deviceid)",
			"OPERAT_INFO(datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime, speednum, effect,"
					+ " lighter, contrast, saturation, requestutl, website, operdate, latitude, appkey, deviceid)",
			"USER_ANSWER_INFO(datatype, userid, contenttype, chapterid, pageid, themeid, sitecourseid, floor,"
					+ " operdate, website, latitude, appkey, deviceid)",
			"USER_BUY_CLASS_INFO(datatype, userid, subjectid, courseid, paydate, operdate, website, latitude, appkey,"
					+ " deviceid)",
			"USER_BUY_BOOK_INFO(datatype, userid, bookid, paydate, operdate, website, latitude, appkey, deviceid)",
			"USER_DO_PROBLEM_INFO(datatype, userid, courseid, paperid, pointid, unitid, questionid, favid, examdate,"
					+ " operdate, website, latitude, appkey, deviceid)",
			"VIDEO_INFO(datatype, userid, cwareid, videoid, ischarge, beginningtime, urltype, requestutl, website,"
					+ " operdate, latitude, appkey, deviceid)",
			"VIDEO_PLAY_INFO(datatype, userid, cwareid, videoid, endtime, playlen, requestutl, website, operdate,"
					+ " latitude, appkey, deviceid)",
			"DELETE_INFO(datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid)",
			"DOWNLOAD_VIDEO_INFO(datatype, userid, cwareid, videoid, downdate, website, operdate, latitude, appkey,"
					+ " deviceid)",
			"APP_RUNTIME_INFO(starttime, uid, appkey, deviceid, nettype, mobilesystem, model, systemversion,"
					+ " appversion, operator, resolution, runtime)" };

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/** The shared connection, opened on first use. */
	public static synchronized SQLiteDatabase getInstance(Context context) {
		// A handle that was closed elsewhere or dropped by release is replaced with a fresh helper
		// and connection.
		if (db == null || !db.isOpen()) {
			helper = new DbHelper(context.getApplicationContext());
			// Opening the database writable creates the file and runs onCreate the first time.
			db = helper.getWritableDatabase();
		}
		return db;
	}

	/** Closes the shared connection; the next getInstance opens it again. */
	public static synchronized void release() {
		// Handles already held by DbService objects are closed along with it; those objects keep
		// the closed handle and need to be constructed again to use the database.
		if (helper != null) {
			helper.close();
		}
		helper = null;
		db = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			// Each entry is a table name with its column list, so this yields statements such as
			// create table if not exists DELETE_INFO(datatype, ...).
			db.execSQL("create table if not exists " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade only adds missing tables; the columns of existing tables are not altered.
		onCreate(db);
	}
}
