/*
 * Holds the CREATE TABLE statements of the app database in one array, and create runs all of them
 * inside a single transaction on the database it is given. Every statement uses IF NOT EXISTS, so
 * calling create on a file that already has some or all of the tables leaves those tables and
 * their rows as they are and adds only the missing ones. A column added to a statement here
 * reaches only tables created after that; a table that already exists keeps its old columns.
 */
package com.obdera.frame.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The tables of the app database, as the DAOs of the app read and write them. Created when
 * missing; columns added by later versions are added to older files by the app's DatabaseUpgrader.
 */
final class DbSchema {

	/**
	 * The statements run in array order, and none refers to another table, so the order carries no
	 * dependency. Seven tables have an INTEGER _id AUTOINCREMENT key, and faq_unsubmit and user
	 * use a TEXT _id primary key. The others have no primary key, so the schema does not refuse
	 * duplicate rows in them. synstatus in c_history and in qz_member_paper_score is 0 when an
	 * insert leaves it out.
	 */
	private static final String[] TABLES = {
			"CREATE TABLE IF NOT EXISTS c_cware (boardid INTEGER, classname TEXT, cwareid TEXT, cwareimg TEXT, cwarename TEXT, cwareurl TEXT, cwid TEXT, moblieopen INTEGER, sequence INTEGER, subjectid TEXT, teachername TEXT)",
			"CREATE TABLE IF NOT EXISTS c_download (chapterid TEXT, cwareid TEXT, downloadsize INTEGER, downloadtype INTEGER, isdownload INTEGER, path TEXT, subjectid TEXT, totalsize INTEGER, userid TEXT, videoid TEXT)",
			"CREATE TABLE IF NOT EXISTS c_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, chapterid TEXT, cwareid TEXT, subjectid TEXT, userid TEXT, videoid TEXT, videoname TEXT)",
			"CREATE TABLE IF NOT EXISTS c_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, chapterid TEXT, cwareid TEXT, hasmoveprogress INTEGER, lastplayposition INTEGER, subjectid TEXT, synstatus INTEGER DEFAULT 0, updatetime TEXT, userid TEXT, videoid TEXT, videolen INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_major (majorid TEXT, majorname TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_note (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, cwareid TEXT, subjectid TEXT, updateTime TEXT, userid TEXT, videoid TEXT, videoname TEXT)",
			"CREATE TABLE IF NOT EXISTS c_subject (abouturl TEXT, majorid TEXT, payed INTEGER, price REAL, sequence INTEGER, subjectid TEXT, subjectname TEXT)",
			"CREATE TABLE IF NOT EXISTS c_user_major_subject (_id INTEGER PRIMARY KEY AUTOINCREMENT, allowdownload INTEGER, enddate TEXT, majorid TEXT, subjectid TEXT, userid TEXT)",
			"CREATE TABLE IF NOT EXISTS c_video (audiourl TEXT, chapterid TEXT, cwareid TEXT, demotype INTEGER, pointid TEXT, pointname TEXT, sequence INTEGER, videohdurl TEXT, videoid TEXT, videolen INTEGER, videoname TEXT, videotype INTEGER, videourl TEXT, zipaudiourl TEXT, zipvideohdurl TEXT, zipvideourl TEXT)",
			"CREATE TABLE IF NOT EXISTS c_videochapter (chapterid TEXT, chaptername TEXT, cwareid TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS faq_unsubmit (_id TEXT PRIMARY KEY, amrpath TEXT, boardid INTEGER, content TEXT, courseid TEXT, faqtype INTEGER, imgpath TEXT, issubmit INTEGER, pointid TEXT, pointname TEXT, questionid TEXT, questionname TEXT, time TEXT, title TEXT, topicid TEXT, uid TEXT, username TEXT, videoid TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_center (centerid INTEGER, centername TEXT, courseid TEXT, sequence INTEGER, sitecourseid INTEGER, userid TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_member_fav_ques (_id INTEGER PRIMARY KEY AUTOINCREMENT, createtime TEXT, questionid TEXT, sitecourseid INTEGER, subjectid TEXT, userid TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_member_paper_question (createtime TEXT, paperscoreid TEXT, questionid TEXT, result TEXT, useranswer TEXT, userscore REAL)",
			"CREATE TABLE IF NOT EXISTS qz_member_paper_score (_id INTEGER PRIMARY KEY AUTOINCREMENT, courseid TEXT, createtime TEXT, errnum INTEGER, flag INTEGER, paperid TEXT, papername TEXT, paperscore REAL, quesnum INTEGER, rightnum INTEGER, spendtime INTEGER, subjectid TEXT, synstatus INTEGER DEFAULT 0, totalscore REAL, userid TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_member_question_error (createtime TEXT, questionid TEXT, resolved INTEGER, sitecourseid INTEGER, subjectid TEXT, useranswer TEXT, userid TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_paper (centerid INTEGER, chapterid TEXT, courseid TEXT, createtime TEXT, limitminute INTEGER, paperid TEXT, paperopenstatus INTEGER, paperviewid TEXT, paperviewname TEXT, paperyear TEXT, quesnum INTEGER, sequence INTEGER, status INTEGER, subjectid TEXT, totalscore REAL)",
			"CREATE TABLE IF NOT EXISTS qz_paper_part (paperid TEXT, partid TEXT, partname TEXT, quesviewtype INTEGER, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_paper_question (createtime TEXT, paperid TEXT, parentid TEXT, partid TEXT, questionid TEXT, score REAL, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_point_question (pointid TEXT, questionid TEXT, questype TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_question (analysis TEXT, answer TEXT, content TEXT, createtime TEXT, limitminute INTEGER, parentid TEXT, questionid TEXT, questypeid INTEGER, quesviewtype INTEGER, score REAL, status INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_question_option (quesoption TEXT, questionid TEXT, quesvalue TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_question_type (_id INTEGER PRIMARY KEY AUTOINCREMENT, createtime TEXT, papertypename TEXT, questypeid INTEGER, sequence INTEGER, viewtypename TEXT)",
			"CREATE TABLE IF NOT EXISTS user (_id TEXT PRIMARY KEY, email TEXT, iconurl TEXT, lastlogintime TEXT, mobilephone TEXT, username TEXT, userpsw TEXT)",
			"CREATE TABLE IF NOT EXISTS user_study_action (cwareid TEXT, deviceid TEXT, duration INTEGER, jyid TEXT, kcjystr TEXT, lastplayposition INTEGER, laststudytime TEXT, lastvideoid TEXT, studykcjytime INTEGER, studytime INTEGER, thisstudytime INTEGER, userid TEXT, videoid TEXT, videoplayposition INTEGER)"
	};

	/**
	 * Private, because the class is used only through the static create method.
	 */
	private DbSchema() {
	}

	/**
	 * db must be open and writable, and this method neither opens nor closes it. If a statement
	 * fails, the SQL exception is thrown on to the caller after the transaction has been rolled
	 * back.
	 */
	static void create(SQLiteDatabase db) {
		// One transaction covers all statements: either every missing table is created or, when
		// one statement fails, none of them are, so the file is not left with part of the schema.
		db.beginTransaction();
		try {
			for (String sql : TABLES) {
				db.execSQL(sql);
			}
			// Reached only when every statement has run; without this call, endTransaction would
			// roll all of them back.
			db.setTransactionSuccessful();
		} finally {
			// In finally, so the transaction is closed even when execSQL throws.
			db.endTransaction();
		}
	}
}
