/*
 * Brings an existing SQLite schema up to date and then recovers download records. Each per-table
 * step reads that table's CREATE statement from sqlite_master and runs ALTER TABLE ADD COLUMN for
 * every expected column name not found in that text. A table that does not exist is skipped. After
 * the schema steps, restoreDatabases migrates download rows out of an internal database file when
 * the configured database lives elsewhere. It then scans storage roots for downloaded video files
 * and reinserts one download record per file. Schema work goes through the DatabaseUtil singleton;
 * only the old-file migration opens its own SQLiteDatabase handle.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.config.SessionInfo;
import com.obdera.frame.db.BaseDbUpdater;
import com.obdera.frame.db.DbConfig;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileUtil;

public class DatabaseUpgrader extends BaseDbUpdater {

	public DatabaseUpgrader(Context context) {
		super(context);
	}

	/**
	 * A column counts as present if its name appears anywhere in the lowercased CREATE text, so
	 * running this again on an upgraded table adds nothing. Both name cases are queried because
	 * sqlite_master keeps the name as it was written at creation.
	 */
	private void upgradeCwareTable() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_cware' or tbl_name='C_CWARE'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		// No matching row means the table is absent and nothing is altered; only the first
		// matching row is examined.
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("boardid")) {
				String addSql = "ALTER TABLE c_cware add column boardid INTEGER";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("moblieopen")) {
				String addSql = "ALTER TABLE c_cware add column moblieopen INTEGER";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("cwareimg")) {
				String addSql = "ALTER TABLE c_cware add column cwareimg TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		// The cursor is closed whether or not the table was found; an exception from execSQL above
		// would skip this close and propagate out of upgrade.
		cursor.close();
	}

	private void upgradeVideoTable() {
		// An IN list replaces the OR form used elsewhere; moveToFirst below behaves like
		// moveToNext on a fresh cursor.
		String sql = "SELECT  sql FROM sqlite_master where tbl_name in ('c_video','C_VIDEO')";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			String createSql = cursor.getString(0);

			if (!createSql.toLowerCase().contains("videohdurl")) {
				String addSql = "ALTER TABLE c_video add column videohdurl TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("zipvideohdurl")) {
				String addSql = "ALTER TABLE c_video add column zipvideohdurl TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("zipvideourl")) {
				String addSql = "ALTER TABLE c_video add column zipvideourl TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("zipaudiourl")) {
				String addSql = "ALTER TABLE c_video add column zipaudiourl TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("videotype")) {
				String addSql = "ALTER TABLE c_video add column videotype INTEGER";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		cursor.close();
	}

	private void upgradeFavQuesTable() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_fav_ques' or tbl_name='QZ_MEMBER_FAV_QUES'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("sitecourseid")) {
				String addSql = "ALTER TABLE qz_member_fav_ques add column sitecourseid INTEGER";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		cursor.close();
	}

	private void upgradeQuestionErrorTable() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_question_error' or tbl_name='QZ_MEMBER_QUESTION_ERROR'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("sitecourseid")) {
				String addSql = "ALTER TABLE qz_member_question_error add column sitecourseid INTEGER";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		cursor.close();
	}

	private void upgradePaperScoreTable() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("subjectid")) {
				String addSql = "ALTER TABLE qz_member_paper_score add column subjectid TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		cursor.close();
	}

	private void upgradeFaqTable() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='faq_unsubmit' or tbl_name='FAQ_UNSUBMIT'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("topicid")) {
				String addSql = "ALTER TABLE faq_unsubmit add column topicid CHAR";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("courseid")) {
				String addSql = "ALTER TABLE faq_unsubmit add column courseid CHAR";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		cursor.close();
	}

	private void upgradeHistoryTable() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_history' or tbl_name='C_HISTORY'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("synstatus")) {
				// DEFAULT 0 gives existing rows synstatus 0 instead of NULL. This matters for
				// HistoryService.findRecentHistory, whose filter synstatus <> 1 evaluates to NULL,
				// not true, for a NULL column, which would exclude those rows.
				String addSql = "ALTER TABLE c_history add column synstatus INTEGER DEFAULT 0";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		cursor.close();
	}
	
	private void upgradeUserTable() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='user' or tbl_name='USER'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("mobilephone")) {
				String addSql = "ALTER TABLE user add column mobilephone TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("email")) {
				String addSql = "ALTER TABLE user add column email TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
			if (!createSql.toLowerCase().contains("iconurl")) {
				String addSql = "ALTER TABLE user add column iconurl TEXT";
				DatabaseUtil.getInstance().execSQL(addSql);
			}
		}
		cursor.close();
	}

	@Override
	protected void upgrade() throws Exception {
		// Steps run in a fixed order, and every column addition finishes before any download
		// restoration. An exception from any step is not caught here, so it stops the remaining
		// steps and leaves upgrade.
		upgradeCwareTable();
		upgradeVideoTable();
		upgradeFavQuesTable();
		upgradeQuestionErrorTable();
		upgradePaperScoreTable();
		upgradeFaqTable();
		upgradeHistoryTable();
		upgradeUserTable();
		// 恢复下载相关数据
		restoreDatabases();

	}

	/**
	 * 从存储卡上的下载文件恢复下载记录
	 * 
	 * @param dirs
	 *            可能的存储根目录
	 * @param oldPath
	 *            数据库目录配置，为空时不恢复
	 */
	private void restoreDownloadRecords(String[] dirs, String oldPath) {
		// Restored rows are tied to the current session uid, so nothing is restored without a
		// logged-in user or without a configured dbpath.
		final String uid = SessionInfo.getUid();
		if (FileUtil.isEmpty(uid)
				|| FileUtil.isEmpty(oldPath)) {
			return;
		}
		// The expected layout is root/downloadpath/cwareId/videoId/videofile.mp4. Directory names
		// themselves supply the cware and video ids.
		final String videoDirName = AppConfig.getInstance()
				.getProperties().getProperty("downloadpath");
		// 遍历各个可能位置。
		for (String dir : dirs) {
			// Each storage root is tried independently; a root lacking the download subdirectory
			// is skipped rather than ending the scan.
			File videoDirFile = new File(dir + File.separator + videoDirName);
			if (!videoDirFile.exists()) {
				// 跳过不存在的下载目录。
				continue;
			}
			File[] gidFiles = videoDirFile.listFiles();
			if (gidFiles == null || gidFiles.length == 0) {
				// 下载目录为空。
				continue;
			}
			for (File gidFile : gidFiles) {
				final String cwareId = gidFile.getName();
				if (!gidFile.isDirectory() || gidFile.isHidden()) {
					// 过滤文件和隐藏文件夹。
					continue;
				}
				File[] vidFiles = gidFile.listFiles();

				for (File vidFile : vidFiles) {
					if (!vidFile.isDirectory() || vidFile.isHidden()) {
						// 过滤文件和隐藏文件夹。
						continue;
					}
					final String videoId = vidFile.getName();

					// Only the existence of this file decides whether a record is restored. Its
					// size and completeness are not checked, and the record is written with the
					// fixed values passed below.
					File downloadFileMp4 = new File(vidFile, "videofile.mp4");
					if (downloadFileMp4.exists()) {
						// 视频文件存在，重新插入下载记录
						DownloadDb.restoreDownload(cwareId, videoId, 0, uid, 1,
								vidFile.getAbsolutePath(), 100, 100);
						Logger.info("UpdateService", "从文件恢复下载记录" + "cwareid="
								+ cwareId + ",videoid=" + videoId);
					}
				}
			}
		}
	}

	/**
	 * 从旧的数据库文件和下载目录恢复下载数据。
	 */
	private void restoreDatabases() {
		// If the active database is on the SD card and its directory differs from the app's
		// internal files directory, a file of the same name in the internal directory is treated
		// as the old database. For example, files dir /data/data/pkg/files and name a.db give
		// /data/data/pkg/files/a.db.
		String currentUserDb = DbConfig.getInstance()
				.getDbName();
		final String currentDB = context.getFilesDir()
				.getAbsolutePath();
		// 如果当前使用的是sd卡的数据库，并且数据库目录不是应用内部目录，则需要将内部老数据库里的下载记录提取出来。

		if (DbConfig.getInstance().useSdCard
				&& !DbConfig.getInstance().getDbDir()
						.equals(currentDB)) {
			String oldPath = currentDB + File.separator + currentUserDb;
			upgradeDatabaseFile(oldPath);
		}

		// 遍历各个可能位置的下载记录。
		final String[] dirs = DirUtil.getStoragePaths();
		if (dirs == null || dirs.length == 0) {
			return;
		}

		// 获取数据库目录配置

		String oldPath = AppConfig.getInstance()
				.getProperties().getProperty("dbpath");

		if (FileUtil.isEmpty(oldPath)) {
			return;
		}
		restoreDownloadRecords(dirs, oldPath);

	}

	/**
	 * 从指定的数据库文件迁移下载记录
	 * 
	 * @param databaseName
	 *            数据库文件路径
	 */
	private void upgradeDatabaseFile(String databaseName) {
		// A missing file is not an error and returns silently. Migration runs only on an open,
		// writable handle. The finally block closes the database even if migrateDownloads throws,
		// and the outer catch swallows any failure, including one from openDatabase, so the
		// upgrade itself carries on.
		if (FileUtil.isEmpty(databaseName)
				|| !new File(databaseName).exists()) {
			return;
		}
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseName, null,
					SQLiteDatabase.OPEN_READWRITE);
			try {
				if (db != null && db.isOpen()
						&& !db.isReadOnly()) {
					DownloadDb.migrateDownloads(db);
				}
			} finally {
				if (db != null) {
					db.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
