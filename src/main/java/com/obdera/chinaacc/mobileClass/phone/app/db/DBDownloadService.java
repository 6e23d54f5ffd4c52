/*
 * Keeps the download records for courseware videos in the c_download table, and reads or sets the
 * per-subject download permission in c_user_major_subject, all through the shared DatabaseUtil
 * instance. A record is keyed by cwareid and videoid, sometimes with chapterid as well.
 * insertDownloadMediaType creates it with isdownload "0". updateSize and updateDownloadedSize
 * track progress, and updateDownloadFinished marks it complete. The selectComplete lookups see
 * only completed rows. recoveryDownload and insertDownload restore records only when the
 * cwareid/videoid pair is not already present.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.cwarepackage.download.db.DownloadBaseService;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

/**
 * Some methods catch and print database exceptions; getCwId, deleteDownload, the select and has
 * lookups and insertDownloadMediaType let them reach the caller.
 */
public class DBDownloadService extends DownloadBaseService {

	public DBDownloadService(Context context) {
		super(context);
	}

	public String getCwId(String cwareID) {
		// Stays empty when no C_CWARE row matches; if several match, only the first is read.
		String cwId = "";
		String[] arg = { cwareID };
		String sql = "select cwid from C_CWARE where cwareid=?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			cwId = cursor.getString(0);

		}
		cursor.close();
		return cwId;

	}

	public void deleteDownload(String cwareid, String chapterid, String videoid) {
		String[] arg = { cwareid, chapterid, videoid };
		String sql = "delete from c_download where cwareid =? and chapterid = ? and videoid = ?";
		DatabaseUtil.getInstance().execSQL(sql, arg);
	}

	/**
	 * 更新下载完成的文件大小
	 * 
	 * @param cwareID
	 * @param videoid
	 * @param downSize
	 */
	@Override
	public void updateDownloadedSize(String cwareID, String videoid,
			int downSize) {
		try {
			String[] arg = { cwareID, videoid };
			// downSize is an int joined into the SQL text, so 2048 gives "set downloadsize =2048";
			// the ids stay bound parameters.
			String sql = "update c_download set downloadsize =" + downSize
					+ " where cwareid = ? and videoid = ?";
			DatabaseUtil.getInstance().execSQL(sql, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据用户的课程查询课程是否允许下载
	 * 
	 * @param subjectID
	 * @param uid
	 * @return
	 */
	@Override
	public int selectDownloadOpen(String subjectID, String uid) {
		// Only an allowdownload value of exactly "Y" gives 1. A missing row, any other value or a
		// query error gives 0.
		int downloadOpen = 0;
		String[] arg = { subjectID, uid };
		String sql = "select allowdownload from c_user_major_subject where subjectid=? and userid = ?";
		try {
			Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor.moveToNext()) {
				String allowDownload = cursor.getString(0);

				if ("Y".equals(allowDownload)) {
					downloadOpen = 1;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadOpen;
	}

	/**
	 * 更新用户的课程是否允许下载
	 * 
	 * @param subjectID
	 * @param uid
	 * @param downloadOpen
	 */
	public void updateDownloadOpen(String subjectID, String uid,
			int downloadOpen) {

		// The int is bound as text, so 1 is stored as "1"; selectDownloadOpen only returns 1 for
		// "Y".
		String[] arg = { downloadOpen + "", subjectID, uid };
		String sql = "update c_user_major_subject set allowdownload = ? where subjectid=? and userid = ?";
		try {
			DatabaseUtil.getInstance().execSQL(sql, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 查询该片视频的路径 */
	@Override
	public String selectDownloadPath(String CwareID, String videoId) {
		String dir = "";
		String[] arg = { CwareID, videoId };
		String sql = "select path from c_download where cwareid=? and videoid = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		// The count check and moveToFirst both guard the read; with no row the path stays "".
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				dir = cursor.getString(0);
			}
		}
		cursor.close();
		return dir;
	}

	/** 将视频下载完成状态置为1 */
	@Override
	public void updateDownloadFinished(String cwareID, String videoid) {
		try {
			String[] arg = { cwareID, videoid };
			// Copies totalsize into downloadsize so a finished row reports full size, and sets
			// isdownload to 1, which isDownload and the selectComplete lookups test for.
			String sql = "update c_download set downloadsize = totalsize,isdownload = 1 where cwareid = ?  and videoid = ?";
			DatabaseUtil.getInstance().execSQL(sql, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 刷新视频的总大小 */
	@Override
	public void updateSize(String cwareID, String videoid, int totalsize) {
		try {
			Object[] arg = { totalsize, cwareID, videoid };
			String sql = "update c_download set totalsize = ? where cwareid = ? and videoid = ?";
			DatabaseUtil.getInstance().execSQL(sql, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int selectDownloadMediaType(String cwareid, String chapterid,
			String videoid) {
		// -1 means no matching row, whether or not that download is finished.
		int videoType = -1;
		String[] arg = { cwareid, chapterid, videoid };
		String sql = "select downloadtype from c_download where cwareid = ? and chapterid = ? and videoid = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			videoType = cursor.getInt(0);
		}
		cursor.close();
		return videoType;
	}

	public boolean isDownload(String CwarerID, String chapterid, String videoid) {
		boolean isDownload = false;
		String[] arg = { CwarerID, chapterid, videoid };
		String sql = "select isdownload from c_download where cwareid = ? and chapterid = ? and videoid = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			// The column is read as a string, so a stored integer 1 and the text "1" set at insert
			// both compare equal to "1".
			if ("1".equals(cursor.getString(0))) {
				isDownload = true;
			}
		}
		cursor.close();
		return isDownload;
	}

	public boolean hasDownloadMediaType(String cwareID, String chapterid,
			String videoid) {
		boolean hasDownload = false;
		String[] arg = { cwareID, chapterid, videoid };
		// Only the row count is used; the columns are never read.
		String sql = "select * from c_download where cwareid = ? and chapterid = ? and videoid = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.getCount() > 0) {
			hasDownload = true;
		}
		cursor.close();
		return hasDownload;
	}

	public boolean hasDownloadMediaType(String cwareID, String videoid) {
		boolean hasDownload = false;
		String[] arg = { cwareID, videoid };
		// Matches on cwareid and videoid alone, so a row counts whatever its chapterid;
		// recoveryDownload and insertDownload use this overload as their duplicate check.
		String sql = "select * from c_download where cwareid = ? and videoid = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.getCount() > 0) {
			hasDownload = true;
		}
		cursor.close();
		return hasDownload;
	}

	/**
	 * 
	 * @param subjectid
	 * @param CwareID
	 * @param chapterid
	 * @param videoid
	 * @param mediaType
	 * @param uid
	 * @param saveDir
	 */
	public void insertDownloadMediaType(String subjectid, String CwareID,
			String chapterid, String videoid, int mediaType, String uid,
			String saveDir) {
		String table = "c_download";
		ContentValues c = new ContentValues();
		c.put("subjectid", subjectid);
		c.put("cwareid", CwareID);
		c.put("chapterid", chapterid);
		c.put("videoid", videoid);
		c.put("userid", uid);
		c.put("downloadtype", mediaType);
		c.put("path", saveDir);
		// A new record starts unfinished; downloadsize and totalsize are not set here and are
		// filled in later by updateSize and updateDownloadedSize.
		c.put("isdownload", "0");
		DatabaseUtil.getInstance().insert(table, null, c);
	}

	public int selectCompleteDownloadMediaType(String cwareid,
			String chapterid, String videoid) {
		int videoType = -1;
		// Unlike selectDownloadMediaType, the video id is first passed through
		// StringUtil.unformatVid, so callers may pass the id in the form that method accepts.
		String[] arg = { cwareid, chapterid, StringUtil.unformatVid(videoid) };
		String sql = "select downloadtype from c_download where cwareid = ? and chapterid = ? and videoid = ? and isdownload = 1";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				videoType = cursor.getInt(0);
			}
		}
		cursor.close();
		return videoType;
	}

	/**
	 * Returns the downloadtype only when isdownload = 1, else -1.
	 */
	public int selectCompleteDownloadMediaType(String cwareid, String videoid) {
		int videoType = -1;
		String[] arg = { cwareid, StringUtil.unformatVid(videoid) };
		String sql = "select downloadtype from c_download where cwareid = ? and videoid = ? and isdownload = 1";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				videoType = cursor.getInt(0);
			}
		}
		cursor.close();
		return videoType;
	}

	public void recoveryDownload(String cwareid, String videoid, int mediaType,
			String uid, int isDownload, String path, int downloadSize, int size) {
		// 不存在再插入
		if (!hasDownloadMediaType(cwareid, videoid)) {
			try {
				// Restored rows get empty subjectid and chapterid, so the three-argument lookups
				// find them only when chapterid "" is passed.
				String subjectid = "";
				String chapterid = "";
				Object[] arg = { subjectid, cwareid, chapterid, videoid,
						mediaType, uid, isDownload, path, downloadSize, size };
				String sql = "insert into c_download (subjectid,cwareid,chapterid,videoid,downloadtype,userid,isdownload,path,downloadsize,totalsize) values (?,?,?,?,?,?,?,?,?,?)";
				DatabaseUtil.getInstance().execSQL(sql, arg);
				Logger.i("DBDownloadService", "恢复课件：" + cwareid + "-" + videoid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies every c_download row from the given database into the one behind DatabaseUtil. The
	 * check runs before each insert, so a pair already in the target, or repeated in the source,
	 * is copied only once.
	 */
	public void insertDownload(SQLiteDatabase db) throws Exception {
		String sql = "select subjectid,cwareid,chapterid,videoid,downloadtype,userid,isdownload,path,downloadsize,totalsize from c_download";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// 不存在再插入
			String cwareid = cursor.getString(1);
			String videoid = cursor.getString(3);
			if (!hasDownloadMediaType(cwareid, videoid)) {
				// Column positions follow the select list above: 0 subjectid through 9 totalsize.
				Object[] arg = { cursor.getString(0), cwareid, cursor.getString(2),
						videoid, cursor.getInt(4), cursor.getString(5),
						cursor.getInt(6), cursor.getString(7),
						cursor.getInt(8), cursor.getInt(9) };
				String insertSql = "insert into c_download (subjectid,cwareid,chapterid,videoid,downloadtype,userid,isdownload,path,downloadsize,totalsize) values (?,?,?,?,?,?,?,?,?,?)";
				DatabaseUtil.getInstance().execSQL(insertSql, arg);
			}
		}
		cursor.close();
	}

	@Override
	public void insert(String CwareID, String videoid, int mediaType,
			String uid, String saveDir) {

	}

	@Override
	public void insert(String cwareID, String chapterID, String videoid,
			int mediaType, String uid, String saveDir) {
		// The subject id comes from AppSettings.getSubjectId(), not from the arguments.
		insertDownloadMediaType(AppSettings.getSubjectId(), cwareID, chapterID,
				videoid, mediaType, uid, saveDir);
	}

	@Override
	public void delete(String cwareID, String videoid) {

	}

	@Override
	public void delete(String cwareID, String chapterID, String videoid) {
		// Removes the row only when chapterid also matches, so rows restored with an empty
		// chapterid are not removed by a non-empty one.
		deleteDownload(cwareID, chapterID, videoid);
	}

}
