/*
 * Keeps study actions in user_study_action, one row per userid and jyID, and serializes them for
 * upload. saveStudyAction looks up the existing row with findStudyAction. If a row exists,
 * mergeStudyAction adds the durations and overwrites the other fields; otherwise insertStudyAction
 * adds a new row. getStudyActionsJson groups up to 500 of a user's rows by cwareID into nested
 * JSON, and deleteStudyActions removes all of a user's rows. The stored Context is used only to
 * read the device id.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.classroom.cdelplayer.paper.StudyRecord;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.PhoneUtil;

/**
 * 数据库服务
 */
public class UserActionService {
	private Context context;

	public UserActionService(Context context) {
		this.context = context;
	}

	public String getStudyActionsJson(String uid) {
		if (FileUtil.isEmpty(uid)) {
			return "";
		}
		JSONObject actionJson = new JSONObject();
		String lastCourseID = "";
		JSONObject kcJson = null;
		JSONArray caseArr = null;
		JSONObject caseJson = null;
		JSONArray kcArray = null;
		
		String deviceID = PhoneUtil.getDeviceId(context);
		if (FileUtil.isNotEmpty(deviceID)) {
			// The device id becomes exactly ten characters: a 1 prefix, zero padding, then
			// truncation. For example, ab12 gives 1ab12000000000, cut to 1ab1200000; an empty id
			// gives 1000000000.
			deviceID = ("1" + deviceID + "000000000").substring(0, 10);
		} else {
			deviceID = "1" + "000000000";
		}
		Cursor cursor = null;
		try {
			// The limit of 500 applies across all cwares together. Ordering by cwareID keeps each
			// group contiguous, and studyTime DESC makes a group's first row the latest, which
			// feeds the last* fields.
			String sql = "select cwareID,studyTime,videoPlayposition,duration,videoID,jyID,userid from user_study_action where userid = ? order by cwareID, studyTime DESC limit 0,500";

			cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { uid });
			if (cursor.getCount() > 0) {
				kcArray = new JSONArray();

				// 按cwareID分组，同一课件的记录放入studyKcjyTime
				while (cursor.moveToNext()) {
					String cwareID = cursor.getString(0);
					if (!FileUtil.isNotEmpty(cwareID)) {
						continue;
					}
					if (!cwareID.equals(lastCourseID)) {
						lastCourseID = cwareID;

						// A finished group object is appended only when the next cwareID starts,
						// so the final group needs the extra append after the loop.
						if (kcJson != null) {
							kcArray.put(kcJson);
						}
						kcJson = new JSONObject();

						caseArr = new JSONArray();

						caseJson = new JSONObject();

						kcJson.put("deviceID", deviceID);
						kcJson.put("cwareID", cwareID);
						kcJson.put("lastVideoID", cursor.getString(4));
						kcJson.put("laststudyTime", cursor.getString(1));
						kcJson.put("lastPlayPosition", cursor.getString(2));
						kcJson.put("studyKcjyTime", caseArr);

						// caseJson is placed in the array before its fields are set; the array
						// holds the same object, so the later puts still appear in it.
						caseArr.put(caseJson);
						caseJson.put("jyID", cursor.getString(5));
						caseJson.put("videoID", cursor.getString(4));
						caseJson.put("studyTime", cursor.getString(1));
						caseJson.put("videoPlayposition", cursor.getString(2));
						// Duration in seconds becomes whole minutes plus one by integer division:
						// 125 gives 2 + 1 = 3, and 0 gives 1. A non-numeric duration throws and is
						// caught below, discarding the whole payload.
						caseJson.put("thisStudyTime", ""
								+ ((Integer.parseInt(cursor.getString(3)) / 60) + 1));

					} else {
						if (caseArr != null) {
							caseJson = new JSONObject();
							caseArr.put(caseJson);
							caseJson.put("jyID", cursor.getString(5));
							caseJson.put("videoID", cursor.getString(4));
							caseJson.put("studyTime", cursor.getString(1));
							caseJson.put("videoPlayposition", cursor.getString(2));
							caseJson.put("thisStudyTime", ""
									+ ((Integer.parseInt(cursor.getString(3)) / 60) + 1));
						}
					}
				}
				if (kcJson != null) {
					kcArray.put(kcJson);
				}
				actionJson.put("kcjyStr", kcArray);
				cursor.close();
				return actionJson.toString();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the user has no rows or when any exception occurred; both return "".
		return "";
	}

	public void insertStudyAction(StudyRecord action) {
		if (action == null) {
			return;
		}
		try {
			String insertSql = "insert into user_study_action (cwareID,studyTime,videoPlayposition,duration,videoID,jyID,userid) values (?,?,?,?,?,?,?)";

			// duration is bound as a string; insert failures are printed and swallowed.
			DatabaseUtil.getInstance().execSQL(insertSql,
					new Object[] { action.cwareId, action.studyTime,
							action.videoPlayPosition, action.duration + "",
							action.videoId, action.jyId, action.userId });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveAllStudyActions(Hashtable<String, StudyRecord> recordMap) {
		if (recordMap == null) {
			return;
		}
		// Map keys serve only for lookup; each value goes through the find-then-merge-or-insert
		// path, and null values return early there.
		for (String key : recordMap.keySet()) {
			StudyRecord record = recordMap.get(key);
			saveStudyAction(record);
		}
	}

	public StudyRecord findStudyAction(StudyRecord action) {
		if (action == null) {
			return null;
		}
		StudyRecord record = null;
		try {
			// The match uses only userid and jyID, and only the first row is read. The returned
			// record copies the caller's fields except duration, which comes from the stored row.
			// No row, null input or a query failure gives null.
			String querySql = "select duration from user_study_action where userid = ? and jyID = ?";
			Cursor cursor = DatabaseUtil.getInstance().rawQuery(querySql, new String[] { action.userId, action.jyId });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				record = new StudyRecord();
				record.cwareId = action.cwareId;
				record.duration = cursor.getString(0);
				record.jyId = action.jyId;
				record.studyTime = action.studyTime;
				record.userId = action.userId;
				record.videoId = action.videoId;
				record.videoPlayPosition = action.videoPlayPosition;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return record;
	}

	public void mergeStudyAction(StudyRecord oldRecord, StudyRecord newRecord) {
		String whereClause = "userid = ? and jyID = ?";
		String[] whereArgs = new String[] { newRecord.userId, newRecord.jyId };
		ContentValues values = new ContentValues();
		values.put("cwareID", newRecord.cwareId);
		String newDuration = "0";
		try {
			// Durations accumulate: stored 120 plus new 30 stores 150. If either value fails to
			// parse, 0 is stored.
			newDuration = (Integer.parseInt(newRecord.duration) + Integer
					.parseInt(oldRecord.duration)) + "";
		} catch (Exception e) {
			Logger.error("UserActionService", "NumberFormatException");
		}
		values.put("duration", newDuration);
		values.put("jyID", newRecord.jyId);
		values.put("studyTime", newRecord.studyTime);
		values.put("userid", newRecord.userId);
		values.put("videoID", newRecord.videoId);
		values.put("videoPlayposition", newRecord.videoPlayPosition);
		long count = DatabaseUtil.getInstance().update("user_study_action", values, whereClause, whereArgs);
		// If the update touched no row, the new record is inserted with only its own duration.
		if (count <= 0) {
			insertStudyAction(newRecord);
		}

	}

	public void saveStudyAction(StudyRecord newRecord) {
		if (newRecord == null) {
			return;
		}
		StudyRecord oldRecord = findStudyAction(newRecord);

		if (oldRecord != null) {
			mergeStudyAction(oldRecord, newRecord);
		} else {
			insertStudyAction(newRecord);
		}
	}

	public void deleteStudyActions(String uid) {
		if (FileUtil.isNotEmpty(uid)) {
			try {
				String sql = "delete from user_study_action where userid = ?";
				DatabaseUtil.getInstance().execSQL(sql, new Object[] { uid });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
