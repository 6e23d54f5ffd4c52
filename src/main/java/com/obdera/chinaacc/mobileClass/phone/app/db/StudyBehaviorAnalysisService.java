/*
 * Records per-user video study behaviour in the user_study_action table and serialises it to JSON.
 * refreshRecord is the write path. It looks up an existing row by user and jyID (the record's
 * divID) through selectRecordInJYOfUser, then either adds the new duration onto that row through
 * UpdataRecord or inserts a new row. insertBatchRecord runs refreshRecord for each entry of a
 * table. selectAllRecordOfUser reads up to 500 rows back, grouped by courseware. The Context kept
 * at construction is used only to obtain the device id.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.StudyBehavior;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyBehaviorAnalysisService
{
	private Context	mContext;

	public StudyBehaviorAnalysisService(Context context)
	{
		this.mContext = context;
	}

	// 查询该用户所有记录封装成JSON
	public String selectAllRecordOfUser(String userId)
	{
		if (StringUtil.isEmpty(userId)) { return ""; }
		JSONObject result = new JSONObject();
		JSONObject kcjyStrItem = null;
		JSONArray studyKcjyTimeArr = null;
		String cwareID = "";

		// deviceId is padded and cut to exactly 10 characters, with the client type first. For
		// example, "abc" becomes "1abc000000000" and then "1abc000000", and a missing id gives
		// "1000000000".
		String deviceId = KeyUtil.getKeyDeviceId(mContext);
		String platfromsource = "1"; // 客户端类型
		if (StringUtil.isNotNull(deviceId)) {
			deviceId = platfromsource + deviceId + "000000000";
			deviceId = deviceId.substring(0, 10);
		}
		else {
			deviceId = platfromsource + "000000000";
		}
		Cursor cursor = null;
		try {
			String[] arg = { userId };
			// Ordering by cwareID and then studyTime DESC keeps each courseware's rows together,
			// with its newest row first. The grouping below depends on this order. The limit caps
			// the export at 500 rows.
			String sql = "select cwareID,studyTime,videoPlayposition,"
					+ "duration,videoID,jyID,userid from user_study_action "
					+ "where userid = ? order by cwareID, studyTime DESC limit 0,500";
			cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor.getCount() > 0) {
				JSONArray kcjyStrArr = new JSONArray();
				while (cursor.moveToNext()) {
					String snapCwareID = cursor.getString(0);
					if (StringUtil.isNotNull(snapCwareID)) {
						// A row with the current cwareID only appends another entry to the open
						// group's studyKcjyTime array. Rows whose cwareID fails isNotNull are
						// skipped entirely.
						if (snapCwareID.equals(cwareID)) {
							// 如果是同一[课程]下的记录
							if (studyKcjyTimeArr != null) {
								JSONObject studyKcjyTimeItem = new JSONObject();
								studyKcjyTimeArr.put(studyKcjyTimeItem);
								studyKcjyTimeItem.put("jyID",
										cursor.getString(5));
								studyKcjyTimeItem.put("videoID",
										cursor.getString(4));
								studyKcjyTimeItem.put("studyTime",
										cursor.getString(1));
								studyKcjyTimeItem.put("videoPlayposition",
										cursor.getString(2));
								// 学习时长，由秒转化为分钟取整+1
								int t = (Integer.parseInt(cursor.getString(3)) / 60) + 1;
								studyKcjyTimeItem.put("thisStudyTime", t
										+ "");

							}
						}
						else {
							// 如果不是同一课程
							if (kcjyStrItem != null) {
								// A new cwareID closes the previous group by adding it to the
								// output array. It then opens a new group whose last* fields come
								// from this row, the newest one for that courseware.
								kcjyStrArr.put(kcjyStrItem);
							}
							cwareID = snapCwareID;
							kcjyStrItem = new JSONObject();
							studyKcjyTimeArr = new JSONArray();
							JSONObject studyKcjyTimeItem = new JSONObject();
							kcjyStrItem.put("deviceID", deviceId);
							kcjyStrItem.put("cwareID", cwareID);
							kcjyStrItem.put("lastVideoID",
									cursor.getString(4));
							kcjyStrItem.put("laststudyTime",
									cursor.getString(1));
							kcjyStrItem.put("lastPlayPosition",
									cursor.getString(2));

							// The array is attached before it is filled. Later puts still appear
							// in the output because the object holds a reference to the array.
							kcjyStrItem.put("studyKcjyTime", studyKcjyTimeArr);
							studyKcjyTimeArr.put(studyKcjyTimeItem);
							studyKcjyTimeItem.put("jyID", cursor.getString(5));
							studyKcjyTimeItem.put("videoID",
									cursor.getString(4));
							studyKcjyTimeItem.put("studyTime",
									cursor.getString(1));
							studyKcjyTimeItem.put("videoPlayposition",
									cursor.getString(2));
							// 学习时长，由秒转化为分钟取整+1
							int t = (Integer.parseInt(cursor.getString(3)) / 60) + 1;
							studyKcjyTimeItem.put("thisStudyTime", t + "");
						}
					}

				}
				// 最后把最后一个课程的记录加进去
				if (kcjyStrItem != null) {
					kcjyStrArr.put(kcjyStrItem);
				}
				// 读取完毕后put进JSON Object
				result.put("kcjyStr", kcjyStrArr);
				cursor.close();
				// Result shape:
				// {"kcjyStr":[{deviceID,cwareID,lastVideoID,laststudyTime,lastPlayPosition,studyKcjyTime:[{jyID,videoID,studyTime,videoPlayposition,thisStudyTime}]}]}.
				// When there are no rows, the method falls through and returns an empty string.
				return result.toString();
			}
			cursor.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			return "";
		}
		return "";
	}

	// 执行SQL插入一条学习记录到user_study_action表
	public void insertRecord(StudyBehavior actionRecord)
	{
		if (actionRecord == null) { return; }
		try {
			String sql = "insert into user_study_action "
					+ "(cwareID,studyTime,videoPlayposition,duration,videoID,jyID,userid)"
					+ " values (?,?,?,?,?,?,?)";
			// Field-to-column mapping: position goes to videoPlayposition, divID to jyID and uid
			// to userid. The duration is stored as text.
			String[] obj = new String[] { actionRecord.cwareID,
					actionRecord.studyTime, actionRecord.position,
					actionRecord.duration + "", actionRecord.videoID,
					actionRecord.divID, actionRecord.uid };
			DatabaseUtil.getInstance().execSQL(sql, obj);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 批量刷新学习记录
	public void insertBatchRecord(Hashtable<String, StudyBehavior> actionRecords)
	{
		if (actionRecords == null) { return; }
		// Keys are used only to fetch values. Hashtable iteration order is unspecified, so records
		// are applied in no fixed order.
		Iterator<String> it = actionRecords.keySet().iterator();
		while (it.hasNext()) {
			StudyBehavior actionRecord = actionRecords.get(it.next());
			refreshRecord(actionRecord);
		}
	}

	// 查询该用户指定jyID的学习记录
	public StudyBehavior selectRecordInJYOfUser(StudyBehavior actionRecord)
	{
		if (actionRecord == null) { return null; }
		StudyBehavior result = null;
		try {
			String[] arg = { actionRecord.uid, actionRecord.divID };
			// The lookup is by user and jyID only. When several rows match, the first row's
			// duration is used.
			String sql = "select duration from user_study_action "
					+ "where userid = ? and jyID = ?";
			Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				// The returned record copies every field from the argument except duration, which
				// comes from the stored row. A null result means no matching row or a failed
				// query.
				result = new StudyBehavior();
				result.cwareID = actionRecord.cwareID;
				result.duration = cursor.getString(0);
				result.divID = actionRecord.divID;
				result.studyTime = actionRecord.studyTime;
				result.uid = actionRecord.uid;
				result.videoID = actionRecord.videoID;
				result.position = actionRecord.position;
			}
			cursor.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 执行SQL更新一条学习记录入user_study_action表
	public void UpdataRecord(StudyBehavior oldRecord,
			StudyBehavior actionRecord)
	{
		String table = "user_study_action";
		String where = "userid = ? and jyID = ?";
		String[] args = { actionRecord.uid, actionRecord.divID };
		ContentValues values = new ContentValues();
		values.put("cwareID", actionRecord.cwareID);
		int duration = 0;
		// Durations accumulate: a stored "45" plus a new "30" writes "75". If either value fails
		// to parse, duration stays 0 and 0 is written.
		try {
			duration = Integer.parseInt(actionRecord.duration)
					+ Integer.parseInt(oldRecord.duration);
		}
		catch (Exception e) {
			Logger.e("UserActionService", "NumberFormatException");
		}
		values.put("duration", duration + "");
		values.put("jyID", actionRecord.divID);
		values.put("studyTime", actionRecord.studyTime);
		values.put("userid", actionRecord.uid);
		values.put("videoID", actionRecord.videoID);
		values.put("videoPlayposition", actionRecord.position);
		// Every row matching the user and jyID is rewritten. When no row is affected, the record
		// is inserted instead, so the call always ends with it stored.
		int rawAffected = DatabaseUtil.getInstance().update(table, values,
				where, args);
		if (rawAffected <= 0) {
			insertRecord(actionRecord);
		}
	}

	// 已有记录则累加更新，否则插入新记录
	public void refreshRecord(StudyBehavior actionRecord)
	{
		if (actionRecord == null) { return; }
		StudyBehavior oldRecord = selectRecordInJYOfUser(actionRecord);
		if (null != oldRecord) {// 刷新旧记录
			UpdataRecord(oldRecord, actionRecord);
		}
		else {// 插入新纪录
			insertRecord(actionRecord);
		}
	}

	// 删除该用户所有记录
	public void deleteRecordOfUser(String userId)
	{
		// When userId fails isNotNull, nothing is deleted. SQL failures are printed and swallowed.
		if (StringUtil.isNotNull(userId)) {
			try {
				Object[] args = { userId };
				String sql = "delete from user_study_action where userid = ?";
				DatabaseUtil.getInstance().execSQL(sql, args);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
