/*
 * Keeps per-video playback history in C_HISTORY and builds a JSON upload payload from it.
 * saveHistory upserts by videoid, cwareid and userid: it tries an update first and inserts when no
 * row changed. findRecentHistory reads one user's rows from the last seven days whose synstatus is
 * not 1, keeping one entry per cware; toJson serializes such a list. markHistorySynced sets
 * synstatus 1 on recent rows of every user. The class holds no state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.util.FileUtil;

/**
 * 数据库服务
 */
public class HistoryService {

	public HistoryService(Context context) {
	}

	/**
	 * Upserts one history row keyed by videoid, cwareid and userid, which are filled from
	 * getVideoid, getCwareid and getUid respectively. The row is marked with synstatus 1.
	 */
	public void saveHistory(History newRecord) {
		if (newRecord == null)
			return;
		String whereClause = "videoid = ? and cwareid = ? and userid = ?";
		String[] whereArgs = new String[] { newRecord.getVideoid(),
				newRecord.getCwareid(), newRecord.getUid() };
		ContentValues values = new ContentValues();
		values.put("videoid", newRecord.getVideoid());
		values.put("cwareid", newRecord.getCwareid());
		values.put("userid", newRecord.getUid());
		values.put("updatetime", newRecord.getUpdateTime());
		try {
			// A non-numeric next begin time stores 0.
			values.put("lastplayposition", Integer.valueOf(newRecord.getNextBeginTime()));
		} catch (NumberFormatException e) {
			values.put("lastplayposition", 0);
			e.printStackTrace();
		}
		// Rows written here already carry synstatus 1, so findRecentHistory's synstatus <> 1
		// filter does not return them.
		values.put("synstatus", 1);
		// update returns the number of affected rows; zero means no row with this key exists, so
		// the same values are inserted instead.
		long count = DatabaseUtil.getInstance().update("C_HISTORY", values, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("C_HISTORY", null, values);
		}
	}

	public void markHistorySynced() {
		ContentValues values = new ContentValues();
		values.put("synstatus", 1);
		// Age is measured in days through a julianday difference against local time. An updatetime
		// 3.5 days old gives 3.5 < 7 and is marked. No userid filter applies.
		DatabaseUtil.getInstance().update("C_HISTORY", values, "julianday(datetime('now','localtime'))-julianday(updatetime) <7", null);
	}

	/**
	 * A null list gives "" and an empty list gives {"history":[]}. If a JSONException occurs,
	 * whatever was already built is still returned. Key names, including nextBegineTime, are
	 * written exactly as shown.
	 */
	public String toJson(List<History> history) {
		if (history == null) {
			return "";
		}
		JSONObject json = new JSONObject();
		JSONArray videoArray = new JSONArray();
		try {
			for (int i = 0, size = history.size(); i < size; i++) {
				JSONObject video = new JSONObject();
				video.put("uid", history.get(i).getUid());
				video.put("cwareid", history.get(i).getCwareid());
				video.put("videoid", history.get(i).getVideoid());
				video.put("nextBegineTime", history.get(i).getNextBeginTime());
				video.put("updateTime", history.get(i).getUpdateTime());
				video.put("cwareUrl", history.get(i).getCwareUrl());
				videoArray.put(i, video);
			}
			json.put("history", videoArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public List<History> findRecentHistory(String uid) {
		if (FileUtil.isEmpty(uid)) {
			return null;
		}
		// Ordering by cwareid and then updatetime descending puts each cware's newest row first,
		// and the loop keeps only the first row of each group. Rows (c1,t3), (c1,t1), (c2,t2)
		// yield c1 at t3 and c2 at t2. No rows give an empty list; an empty uid gives null.
		String sql = "select videoid,cwareid,userid,updatetime,lastplayposition from C_HISTORY  where synstatus <>1 and  userid = ? and julianday(datetime('now','localtime'))-julianday(updatetime) <7 order by cwareid,updatetime desc";

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { uid });
		List<History> history = new ArrayList<History>();
		String lastCwareID = "";
		while (cursor.moveToNext()) {
			if(!lastCwareID.equals(cursor.getString(1))){
				lastCwareID = cursor.getString(1);
				History info = new History();
				info.setVideoid(cursor.getString(0));
				info.setCwareid(lastCwareID);
				info.setUid(cursor.getString(2));
				info.setUpdateTime(cursor.getString(3));
				// lastplayposition is stored as an integer and turned back into a string here;
				// cwareUrl has no column and is set to "".
				info.setNextBeginTime(cursor.getInt(4) + "");
				info.setCwareUrl("");
				history.add(info);
			}
		}
		cursor.close();
		return history;
	}
}
