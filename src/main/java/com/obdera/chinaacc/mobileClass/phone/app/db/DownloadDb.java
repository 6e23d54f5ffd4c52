/*
 * Reads and writes the c_download table of downloaded media, plus cware lookups in C_CWARE and the
 * per-user allowdownload flag in c_user_major_subject, all through the shared DatabaseUtil
 * database. Most lookups find a download row by cwareid and videoid alone; hasDownload uses that
 * pair so restoreDownload and migrateDownloads do not add a second row. insertDownload starts a
 * row with isdownload "0", and queryDownloadType only sees rows whose isdownload is 1. The lookups
 * return a default when nothing matches: "" , null, -1, 0 or false.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;

/**
 * 下载表
 */
public class DownloadDb {
	public static String queryCwid(String cwareid) {
		Cursor cursor = null;
		String selectionArgs[] = { cwareid };
		cursor = DatabaseUtil.getInstance().rawQuery("select cwid from C_CWARE where cwareid=?",
		    selectionArgs);
		String cwid = "";
		// Takes the first matching row only and returns "" when the cware is unknown.
		if (cursor.moveToNext()) {
			cwid = cursor.getString(0);
		}
		cursor.close();
		return cwid;
	}

	/** 根据cwareid查询cwareurl */
	public static String queryCwareUrl(String cwareid) {
		String cwareurl = null;
		String[] selectionArgs = new String[] { cwareid };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery("select cwareurl from C_CWARE where cwareid = ?",
		    selectionArgs);
		// The loop keeps the last row's value, so with several matches the last one wins; with
		// none the result is null.
		while (cursor.moveToNext()) {
			cwareurl = cursor.getString(0);
		}
		cursor.close();
		return cwareurl;
	}

	/** 查询该视频是否已经下载 */
	public static boolean hasDownload(String cwareid, String videoID) {
		// userid is not in the filter, so a row stored for any user counts as downloaded.
		String selectionArgs[] = { cwareid, videoID };
		Cursor cursor = DatabaseUtil.getInstance()
		    .rawQuery("select * from c_download where cwareid = ? and videoid = ?",
		        selectionArgs);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	/** 插入下载记录 */
	public static void insertDownload(String subjectId, String cwareId,
	    String chapterId, String videoId, int mediaType, String userId, String path) {
		ContentValues cv = new ContentValues();
		cv.put("subjectid", subjectId);
		cv.put("cwareid", cwareId);
		cv.put("chapterid", chapterId);
		cv.put("videoid", videoId);
		cv.put("userid", userId);
		cv.put("downloadtype", mediaType);
		cv.put("path", path);
		// New rows start as not downloaded; queryDownloadType ignores them until isdownload
		// becomes 1.
		cv.put("isdownload", "0");
		DatabaseUtil.getInstance().insert("c_download", null, cv);
	}

	/** 更新下载表中的下载地址 */
	public static void updateDownloadPath(String cwareId, String chapterId,
	    String videoId, String userId, String path) {
		// Updates only rows that match all four ids and the user; when none match nothing is
		// inserted and no error is raised.
		String sql = "update c_download set path = ? where cwareid=? and chapterid=? and videoid = ? and userid = ?";
		Object[] bindArgs = new Object[] { path, cwareId, chapterId, videoId,
		    userId };
		try {
			DatabaseUtil.getInstance().execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除下载记录 */
	public static void deleteDownload(String cwareId, String chapterid,
	    String videoId) {
		// Deletes the row for every user that has this cware, chapter and video.
		Object[] bindArgs = new Object[] { cwareId, chapterid, videoId };
		DatabaseUtil
		    .getInstance()
		    .execSQL("delete from c_download where cwareid =? and chapterid = ? and videoid = ?",
		        bindArgs);
	}

	/** 查询下载地址 */
	public static String queryDownloadPath(String cwareId, String videoId) {
		String path = "";
		String selectionArgs[] = { cwareId, videoId };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
		    "select path from c_download where cwareid=? and videoid = ?",
		    selectionArgs);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			path = cursor.getString(0);
		}
		cursor.close();
		return path;
	}

	/** 查询下载方式 */
	public static int queryDownloadType(String cwareId, String videoID) {
		int type = -1;
		// The video id passes through FileUtil.formatId before matching, while the other lookups
		// here use the id as given.
		String selectionArgs[] = { cwareId, FileUtil.formatId(videoID) };
		Cursor cursor = DatabaseUtil
		    .getInstance()
		    .rawQuery("select downloadtype from c_download where cwareid = ? and videoid = ? and isdownload = 1",
		        selectionArgs);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			type = cursor.getInt(0);
		}
		cursor.close();
		return type;
	}

	/** 查询是否允许下载视频 */
	public static int queryAllowDownload(String subjectId, String userId) {
		// Defaults to 0. It becomes 1 only when the stored flag is exactly "1", as
		// updateAllowDownload stores it; a query failure also yields 0.
		int allowDownload = 0;
		String selectionArgs[] = { subjectId, userId };
		Cursor cursor;
		try {
			cursor = DatabaseUtil
			    .getInstance()
			    .rawQuery("select allowdownload from c_user_major_subject where subjectid=? and userid = ?",
			        selectionArgs);
			if (cursor.moveToNext()) {
				if ("1".equals(cursor.getString(0))) {
					allowDownload = 1;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allowDownload;
	}

	/** 更新是否允许下载视频 */
	public static void updateAllowDownload(String subjectid, String userid,
	    int allowDownload) {
		String queryStringbB = "update c_user_major_subject set allowdownload = ? where subjectid=? and userid = ?";
		// allowDownload + "" turns 1 into "1", the only text queryAllowDownload reads as allowed;
		// 0 or any other number reads as not allowed.
		Object[] bindArgsB = new Object[] { allowDownload + "", subjectid, userid };
		try {
			DatabaseUtil.getInstance().execSQL(queryStringbB, bindArgsB);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 恢复下载记录（记录不存在时插入） */
	public static void restoreDownload(String cwareid, String videoid,
	    int downloadType, String userId, int isDownload, String path,
	    int downloadSize, int totalSize) {
		if (!hasDownload(cwareid, videoid)) {
			try {
				// subjectid and chapterid are stored as empty strings;
				// CourseDb.updateDownloadChapter can later fill chapterid when the video is saved
				// again.
				Object[] bindArgs = { "", cwareid, "", videoid, downloadType, userId, isDownload, path, downloadSize,
				    totalSize };
				DatabaseUtil.getInstance()
				    .execSQL("insert into c_download (subjectid,cwareid,chapterid,videoid,downloadtype,userid,isdownload,path,downloadsize,totalsize) values (?,?,?,?,?,?,?,?,?,?)",bindArgs);
				Logger.info("DBDownloadService", "恢复课件：" + cwareid + "-" + videoid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 将给定数据库中的下载记录迁移到当前下载表 */
	public static void migrateDownloads(SQLiteDatabase sqLiteDatabase)
	    throws Exception {
		// Copies rows from the given database into the DatabaseUtil database. The source must have a
		// c_download table with these columns, and query errors propagate to the caller.
		String selectSQL = "select subjectid,cwareid,chapterid,videoid,downloadtype,userid,isdownload,path,downloadsize,totalsize from c_download";
		Cursor cursor = sqLiteDatabase.rawQuery(selectSQL, null);
		while (cursor.moveToNext()) {

			String cwareId = cursor.getString(1);
			String videoId = cursor.getString(3);
			// Rows whose cwareid and videoid already exist in the target table are skipped, so
			// running the migration twice adds nothing.
			if (!DownloadDb.hasDownload(cwareId, videoId)) {
				String insertSQL = "insert into c_download (subjectid,cwareid,chapterid,videoid,downloadtype,userid,isdownload,path,downloadsize,totalsize) values (?,?,?,?,?,?,?,?,?,?)";
				// Column indexes 0 to 9 follow the order of the select list above.
				Object[] bindArgs = { cursor.getString(0), cwareId, cursor.getString(2), videoId,
				    cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7),
				    cursor.getInt(8), cursor.getInt(9) };
				DatabaseUtil.getInstance().execSQL(insertSQL, bindArgs);
			}
		}
		cursor.close();
	}

}
