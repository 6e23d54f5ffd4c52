/*
 * Fills the major, subject and course tables from the server's nested list. The body holds
 * courseEduList of majors, each with a subjectList, each with a courseList. parseMajors walks this
 * depth first, and every level inserts its own row before descending, passing its ID down so
 * subject rows carry major_id and course rows carry subject_id. A major or subject with a missing
 * ID or empty name is skipped along with everything beneath it, while a course needs only
 * courseID.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MajorTreeParser {
	private ShoppingDbHelper dbHelper;

	MajorTreeParser(ShoppingDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	void parseMajors(final String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONObject o;
			try {
				o = new JSONObject(result);
				int code = o.optInt("code", 0);
				JSONArray edus = o.optJSONArray("courseEduList");
				int len = edus == null ? 0 : edus.length();
				// Nothing is written unless code is 1 and the list is non-empty.
				if (code == 1 && len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject edu = (JSONObject) edus.get(i);
						parseMajor(edu);
					}
				}
			} catch (JSONException e) {
				// Malformed JSON ends the walk here; rows inserted before the failure stay.
				e.printStackTrace();
			}
		}
	}

	private void parseMajor(final JSONObject majorJson) {
		if (majorJson != null) {
			// A major without courseEduID (read as -1) or with an empty name is dropped together
			// with its subjects and courses.
			int majorId = majorJson.optInt("courseEduID", -1);
			String majorName = majorJson.optString("courseEduName", "");
			if (majorId != -1 && !TextUtils.isEmpty(majorName)) {
				// 写入数据库
				ContentValues values = new ContentValues();
				values.put("major_id", majorId);
				values.put("major_name", majorName);
				if (dbHelper != null) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					// insert returns -1 on a failed row instead of throwing, so the walk goes on
					// to the subjects either way.
					db.insert("major", "shopping", values);
					dbHelper.close();
				}
				JSONArray subjectList = majorJson.optJSONArray("subjectList");
				int len = subjectList == null ? 0 : subjectList.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject subject = null;
						try {
							// If get fails for this index, subject stays null and parseSubject
							// ignores it, so later subjects are still read.
							subject = (JSONObject) subjectList.get(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						parseSubject(subject, majorId);
					}
				}
			}
		}
	}

	private void parseSubject(final JSONObject subjectJson, final int majorId) {
		if (subjectJson != null) {
			int subjectId = subjectJson.optInt("eduSubjectID", -1);
			String subjectName = subjectJson.optString("eduSubjectName", "");
			if (subjectId != -1 && !TextUtils.isEmpty(subjectName)) {
				// 写入数据库
				ContentValues values = new ContentValues();
				values.put("major_id", majorId);
				values.put("subject_id", subjectId);
				values.put("subject_name", subjectName);
				if (dbHelper != null) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					db.insert("subject", "shopping", values);
					dbHelper.close();
				}
				JSONArray courseList = subjectJson.optJSONArray("courseList");
				int len = courseList == null ? 0 : courseList.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject course = null;
						try {
							course = (JSONObject) courseList.get(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						parseCourse(course, subjectId);
					}
				}
			}
		}
	}

	private void parseCourse(final JSONObject courseJson, final int subjectId) {
		if (courseJson != null) {
			String courseId = courseJson.optString("courseID", "");
			String courseName = courseJson.optString("mobileTitle", "");
			String url = courseJson.optString("url", "");
			// A missing price is stored as 0.
			double price = courseJson.optDouble("price", 0);
			boolean isTry = true;
			int basicUnit = courseJson.optInt("basicUnit", 0);
			// Example: basicUnit absent or 0 stores try as true (1); basicUnit 3 stores false (0).
			if (basicUnit == 0) {
				isTry = true;
			} else {
				isTry = false;
			}
			// Only courseID is required; a missing mobileTitle or url is stored as an empty
			// string.
			if (!TextUtils.isEmpty(courseId)) {
				ContentValues values = new ContentValues();
				values.put("subject_id", subjectId);
				values.put("course_id", courseId);
				values.put("course_name", courseName);
				values.put("url", url);
				values.put("price", price);
				values.put("try", isTry);
				if (dbHelper != null) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					db.insert("course", "shopping", values);
					dbHelper.close();

				}
			}
		}
	}

}
