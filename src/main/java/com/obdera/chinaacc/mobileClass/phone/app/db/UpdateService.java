/*
 * Brings an existing local SQLite database up to the current schema and re-links downloaded
 * videos. alterTable overrides the base updater and runs a fixed sequence of checks. Each check
 * reads a table's CREATE statement from sqlite_master and issues ALTER TABLE ADD COLUMN for any
 * column name missing from it. alterTable then calls updateDownloadTable, which copies download
 * rows from an internal-storage database into the configured one when the database lives
 * elsewhere. That step also rebuilds download records from video files found on the SD cards. The
 * DBDownloadService built in the constructor performs both download writes.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.db.AppPreference;
import com.obdera.frame.db.BaseUpdateDBService;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.db.DbConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.SDCardUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.File;

/*
 * 升级数据字段
 */
public class UpdateService extends BaseUpdateDBService {
	private static final String TAG = "UpdateService";
	/**
	 * Shared by copyDownloadToSD and recoveryDownload for every write to the download table.
	 */
	private DBDownloadService downloadService;

	public UpdateService(Context context) {
		super(context);
		downloadService = new DBDownloadService(context);
	}

	private void checkCwareBoardIDandMoblieopen() {
		// The table name is matched in lower and upper case. If the table does not exist, the
		// cursor is empty and nothing is altered. Each test is a substring search of the
		// lowercased CREATE text, so the name appearing anywhere in that text counts as present.
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_cware' or tbl_name='C_CWARE'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);

			if (!createSql.toLowerCase().contains("boardid")) {
				sql = "ALTER TABLE c_cware add column boardid INTEGER";
				// Each ALTER is issued separately after its own test, so running the checks again
				// adds only the columns still missing.
				DatabaseUtil.getInstance().execSQL(sql);
			}

			if (!createSql.toLowerCase().contains("moblieopen")) {
				sql = "ALTER TABLE c_cware add column moblieopen INTEGER";
				DatabaseUtil.getInstance().execSQL(sql);
			}
			if (!createSql.toLowerCase().contains("cwareimg")) {
				sql = "ALTER TABLE c_cware add column cwareimg TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

		}
		cursor.close();

	}

	private void checkVideo() {
		String sql = "SELECT  sql FROM sqlite_master where tbl_name in ('c_video','C_VIDEO')";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		// Only the first row is read. Rows already in the table get NULL in each added column that
		// has no default.
		if (cursor.moveToFirst()) {
			String createSql = cursor.getString(0);

			if (!createSql.toLowerCase().contains("videohdurl")) {
				sql = "ALTER TABLE c_video add column videohdurl TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

			if (!createSql.toLowerCase().contains("zipvideohdurl")) {
				sql = "ALTER TABLE c_video add column zipvideohdurl TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

			if (!createSql.toLowerCase().contains("zipvideourl")) {
				sql = "ALTER TABLE c_video add column zipvideourl TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

			if (!createSql.toLowerCase().contains("zipaudiourl")) {
				sql = "ALTER TABLE c_video add column zipaudiourl TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

			if (!createSql.toLowerCase().contains("videotype")) {
				sql = "ALTER TABLE c_video add column videotype INTEGER";
				DatabaseUtil.getInstance().execSQL(sql);
			}

		}
		cursor.close();

	}

	private void checkQzFavorite() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_fav_ques' or tbl_name='QZ_MEMBER_FAV_QUES'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("sitecourseid")) {
				sql = "ALTER TABLE qz_member_fav_ques add column sitecourseid INTEGER";
				DatabaseUtil.getInstance().execSQL(sql);
			}
		}
		cursor.close();

	}

	private void checkQzError() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_question_error' or tbl_name='QZ_MEMBER_QUESTION_ERROR'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("sitecourseid")) {
				sql = "ALTER TABLE qz_member_question_error add column sitecourseid INTEGER";
				DatabaseUtil.getInstance().execSQL(sql);
			}

		}
		cursor.close();
	}

	private void checkQzScore() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);
			if (!createSql.toLowerCase().contains("subjectid")) {
				sql = "ALTER TABLE qz_member_paper_score add column subjectid TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

		}
		cursor.close();
	}

	private void checkFaqunsubmit() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='faq_unsubmit' or tbl_name='FAQ_UNSUBMIT'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);

			if (!createSql.toLowerCase().contains("topicid")) {
				sql = "ALTER TABLE faq_unsubmit add column topicid CHAR";
				DatabaseUtil.getInstance().execSQL(sql);
			}

			if (!createSql.toLowerCase().contains("courseid")) {
				sql = "ALTER TABLE faq_unsubmit add column courseid CHAR";
				DatabaseUtil.getInstance().execSQL(sql);
			}

		}
		cursor.close();
	}

	/**
	 * 播放记录表
	 */
	private void checkHistory() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_history' or tbl_name='C_HISTORY'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);

			if (!createSql.toLowerCase().contains("synstatus")) {
				// DEFAULT 0 makes rows already in c_history read 0 for synstatus rather than NULL.
				sql = "ALTER TABLE c_history add column synstatus INTEGER DEFAULT 0";
				DatabaseUtil.getInstance().execSQL(sql);
			}

		}
		cursor.close();
	}
	
	/**
	 * 用户表
	 */
	private void checkUser() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='user' or tbl_name='USER'";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String createSql = cursor.getString(0);

			if (!createSql.toLowerCase().contains("mobilephone")) {
				sql = "ALTER TABLE user add column mobilephone TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

			if (!createSql.toLowerCase().contains("email")) {
				sql = "ALTER TABLE user add column email TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}
			if (!createSql.toLowerCase().contains("iconurl")) {
				sql = "ALTER TABLE user add column iconurl TEXT";
				DatabaseUtil.getInstance().execSQL(sql);
			}

		}
		cursor.close();
	}
	

	/**
	 * An exception from any check propagates out of this method and skips the steps after it.
	 * updateDownloadTable runs last, after every column check.
	 */
	@Override
	protected void alterTable() throws Exception {
		// 刷课、资料的表
		checkCwareBoardIDandMoblieopen();

		// 刷视频表
		checkVideo();
		// 收藏表
		checkQzFavorite();
		// 错题表
		checkQzError();
		// 分数表
		checkQzScore();
		// 答疑问题表
		checkFaqunsubmit();
		//播放记录
		checkHistory();
		//用户表
		checkUser();
		// 下载表，从内存改到SD卡中
		updateDownloadTable();
	}
	
	private void recoveryDownload(String[] sdcard, String dbpath) {
		// Recovered records are attributed to the last logged-in user. Without a user or a dbpath,
		// nothing is recovered. dbpath is only tested for emptiness here.
		String uid = AppPreference.getInstance().readLastUID();
		if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(dbpath)) {
			return;
		}
		String downloadpath = BaseConfig.getInstance().getConfig().getProperty("downloadpath");

		// The expected layout is <sd>/<downloadpath>/<cwareid>/<videoid>/videofile.mp4. Missing
		// base folders, hidden entries, plain files and video folders without that mp4 are all
		// skipped.
		for (String sd : sdcard) {
			File basepath = new File(sd + File.separator + downloadpath);
			if (!basepath.exists()) {
				continue;
			}
			File[] cwarelist = basepath.listFiles();
			if (cwarelist == null || cwarelist.length == 0) {
				continue;
			}

			for (File cware : cwarelist) {
				String cwareid = cware.getName();
				if (!cware.isDirectory() || cware.isHidden()) {
					continue;
				}
				File[] videolist = cware.listFiles();
				for (File video : videolist) {
					if (!video.isDirectory() || video.isHidden()) {
						continue;
					}
					String videoid = video.getName();
					File video_mp4 = new File(video, "videofile.mp4");
					if (!video_mp4.exists()) {
						continue;
					}

					// Each video found is registered with its folder names as cwareid and videoid
					// and with the video folder's absolute path. The fixed numeric arguments are
					// passed as shown.
					downloadService.recoveryDownload(cwareid, videoid, 0, uid,
							1, video.getAbsolutePath(), 100, 100);
					Logger.i(TAG, "从文件恢复下载记录" + "cwareid=" + cwareid
							+ ",videoid=" + videoid);
				}
			}
		}
	}

	private void updateDownloadTable() {
		String dbname = DbConfig.getInstance().getDbName();
		String mDbpath = mContext.getFilesDir().getAbsolutePath();
		// Copying happens only when the database is configured on the SD card and its directory
		// differs from the app's internal files directory. The old database file is looked for
		// there under the same name.
		if (DbConfig.getInstance().useSdCard && !DbConfig.getInstance().getDbDir().equals(mDbpath)) {
			copyDownloadToSD(mDbpath + File.separator + dbname);
		}
		
		// Without any SD card, the recovery scan is skipped.
		String[] allSdcards =  SDCardUtil.getAllSD();
		if(allSdcards == null || allSdcards.length == 0){
			return;
		}
		
    	String dbpath = BaseConfig.getInstance().getConfig().getProperty("dbpath");
    	if(!StringUtil.isEmpty(dbpath)){
    		recoveryDownload(allSdcards, dbpath);
    	}
		
	}
	
	private void copyDownloadToSD(String dbPathName) {
		if (StringUtil.isEmpty(dbPathName)) {
			return;
		}
		File file = new File(dbPathName);
		if (!file.exists()) {
			return;
		}

		SQLiteDatabase db = null;
		try {
			// The database is opened read-write and passed on only when it is open and writable. A
			// missing file returns before opening, and the finally block closes the database on
			// both success and failure.
			db = SQLiteDatabase.openDatabase(dbPathName, null,
					SQLiteDatabase.OPEN_READWRITE);
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				downloadService.insertDownload(db);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	
	
}
