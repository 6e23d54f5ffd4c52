/*
 * Keeps the C_HISTORY table of per-user video play positions and turns its rows into the payload
 * for server sync. The writers upsert a row keyed by video, courseware and user (optionally also
 * subject), and each write sets synstatus to 1. The readers pick rows from the last seven days
 * whose synstatus is not 1 and keep only the newest row per courseware. predHistoryData then
 * serialises such a list into JSON. updateHistorySubject back-fills a subject onto rows that were
 * written without one, and all access goes through the DatabaseUtil singleton.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadHistoryService   {
	public UploadHistoryService(Context mContext) {
	}

	/**
	 * 为尚无课程id的历史记录更新数据表课程id
	 * @param subjectid
	 * @param s
	 * @param uid
	 */
	public void updateHistorySubject(String subjectid, History s , String uid) {
		String[] arg = new String[] { subjectid, s.getVideoid(), s.getCwareid(), uid };
		// Only rows whose subjectid is still NULL change, so a row already tied to a subject keeps
		// it; these are the rows that updateHistory(History) inserts without a subjectid column.
		String sql = "update C_HISTORY set subjectid = ? where videoid = ? and cwareid = ? and userid = ? and subjectid is null" ;
		DatabaseUtil.getInstance().execSQL(sql, arg);
	}

	// 按照videoid、cwareid、userid和subjectid更新历史记录,没有则插入
	public void updateHistory(History s, String subjectid) {
		// A blank subject makes this overload write nothing at all; callers without a subject must
		// use updateHistory(History) instead.
		if (s == null || StringUtil.isEmpty(subjectid)) {
			return;
		}
		String table = "C_HISTORY";
		// subjectid is part of the key, so the same video watched under two subjects ends up as
		// two separate rows.
		String whereClause = "videoid = ? and cwareid = ? and userid = ? and subjectid=?";
		String[] whereArgs = new String[] { s.getVideoid(), s.getCwareid(), s.getUid(), subjectid };
		ContentValues c = new ContentValues();
		c.put("videoid", s.getVideoid());
		c.put("cwareid", s.getCwareid());
		c.put("userid", s.getUid());
		c.put("subjectid", subjectid);
		c.put("updatetime", s.getStudyDate());
		try {
			// A null or non-numeric study time stores 0.
			c.put("lastplayposition", Integer.valueOf(s.getStudyTime()));
		} catch (NumberFormatException e) {
			c.put("lastplayposition", 0);
			e.printStackTrace();
		}
		c.put("synstatus", 1);
		// Update-then-insert upsert: update returns the number of matched rows, and 0 means no row
		// exists, so the same values, which include every key column, are inserted as a new row.
		int count = DatabaseUtil.getInstance().update(table, c, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert(table, null, c);
		}

	}

	// 没有subjectid时按照videoid和cwareid和userid定位更新,没有则插入
	public void updateHistory(History s) {
		if (s == null ) {
			return;
		}
		String table = "C_HISTORY";
		// With no subject in the match, one call updates every row for this video, courseware and
		// user across all subjects, while an insert leaves subjectid unset.
		String whereClause = "videoid = ? and cwareid = ? and userid = ?";
		String[] whereArgs = new String[] { s.getVideoid(), s.getCwareid(), s.getUid() };
		ContentValues c = new ContentValues();
		c.put("videoid", s.getVideoid());
		c.put("cwareid", s.getCwareid());
		c.put("userid", s.getUid());
		c.put("updatetime", s.getStudyDate());
		try {
			int studyTime = Integer.valueOf(s.getStudyTime());
			c.put("lastplayposition", studyTime);
		} catch (NumberFormatException e) {
			c.put("lastplayposition", 0);
			e.printStackTrace();
		}
		c.put("synstatus", 1);
		int count = DatabaseUtil.getInstance().update(table, c, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert(table, null, c);
		}
	}

	// 将7天内的历史同步状态改为1
	public void updateHistorySynStatus() {
		String table = "C_HISTORY";
		// julianday difference is in days: a row updated 6.5 days ago gives 6.5 < 7 and is marked,
		// one 7 or more days old is not; updatetime must be in a form julianday can parse.
		String whereClause = "julianday(datetime('now','localtime'))-julianday(updatetime) <7";
		ContentValues c = new ContentValues();
		c.put("synstatus", 1);
		DatabaseUtil.getInstance().update(table, c, whereClause, null);
	}

	/**
	 * 封装需要同步的历史数据成为json数组特定格式
	 * 
	 * @param historys
	 * @return
	 */
	public String predHistoryData(List<History> historys) {
		// A null list gives "", while an empty list still produces {"history":[]}.
		if (historys == null) {
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jo;
			int size = historys.size();
			for (int i = 0; i < size; i++) {
				jo = new JSONObject();
				jo.put("uid", historys.get(i).getUid());// 用户id
				jo.put("cwareid", historys.get(i).getCwareid());// 课件id
				jo.put("videoid", historys.get(i).getVideoid());// 视频id
				jo.put("nextBegineTime", historys.get(i).getStudyTime());// 观看时间
				jo.put("updateTime", historys.get(i).getStudyDate());// 更新时间
				jo.put("cwareUrl", historys.get(i).getCwareUrl());// 课程地址
				jsonArray.put(i, jo);
			}
			// "history" is attached only after the loop, so a JSONException anywhere inside the
			// loop leaves the returned string as "{}".
			jsonObject.put("history", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();

	}

	/**
	 * 得到需要同步到服务器的历史记录
	 * 
	 * @param uid
	 * @param subjectId
	 * @return
	 */
	public ArrayList<History> getNotSynHistorys(String uid, String subjectId) {
		// A blank subject returns null rather than an empty list, so callers must null-check.
		if (StringUtil.isEmpty(subjectId)) {
			return null;
		}
		// Sorting by cwareid and then by updatetime descending groups each courseware's rows with
		// the newest first, which the de-duplicating loop below depends on.
		String sql = "select videoid,cwareid,userid,updatetime,lastplayposition from C_HISTORY " + " where synstatus <>1 " + " and  userid = ? and subjectid = ? "
				+ " and julianday(datetime('now','localtime'))-julianday(updatetime) <7 " + " order by cwareid,updatetime desc";
		String[] arg = new String[] { uid, subjectId };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<History> historys = new ArrayList<History>();
		String tempId = "";
		while (cursor.moveToNext()) {
			// Only the first row of each cwareid run is kept, i.e. its newest. Example: rows (A,
			// t2), (A, t1), (B, t3) yield two entries, A at t2 and B at t3.
			if (!tempId.equals(cursor.getString(1))) {
				tempId = cursor.getString(1);
				History history = new History();
				history.setVideoid(cursor.getString(0));
				history.setCwareid(tempId);
				history.setUid(cursor.getString(2));
				history.setStudyDate(cursor.getString(3));
				history.setStudyTime(cursor.getInt(4) + "");
				// cwareUrl is set to "" so that predHistoryData emits an empty string for it.
				history.setCwareUrl("");
				historys.add(history);
			}
		}
		cursor.close();
		return historys;
	}

	/**
	 * 得到需要同步到服务器的历史记录(没有subjectid)
	 * 
	 * @param uid
	 * @return
	 */
	public List<History> getNotSynHistorys(String uid) {
		// A blank uid returns null; otherwise the query is the same as the subject overload but
		// spans every subject of the user.
		if (StringUtil.isEmpty(uid)) {
			return null;
		}
		String sql = "select videoid,cwareid,userid,updatetime,lastplayposition from C_HISTORY " + " where synstatus <>1 " + " and  userid = ? "
				+ " and julianday(datetime('now','localtime'))-julianday(updatetime) <7 " + " order by cwareid,updatetime desc";
		String[] arg = new String[] { uid };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		List<History> historys = new ArrayList<History>();
		String tempId = "";
		while (cursor.moveToNext()) {
			// Without a subject filter, rows of one courseware stored under different subjects
			// collapse into the single newest one.
			if (!tempId.equals(cursor.getString(1))) {
				tempId = cursor.getString(1);
				History history = new History();
				history.setVideoid(cursor.getString(0));
				history.setCwareid(tempId);
				history.setUid(cursor.getString(2));
				history.setStudyDate(cursor.getString(3));
				history.setStudyTime(cursor.getInt(4) + "");
				history.setCwareUrl("");
				historys.add(history);
			}
		}
		cursor.close();
		return historys;
	}

}
