/*
 * Records one user's pay state per course in the pay_state table. It walks the same courseEduList,
 * subjectList and courseList nesting as the major tree and applies the same skips for a missing
 * major or subject ID or name. It writes only course-level rows, and the major and subject IDs
 * serve just that check. Each row holds the uid given to the constructor, the courseID and the
 * payed value.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayStateParser {
	private ShoppingDbHelper dbHelper;
	private String uid;

	PayStateParser(ShoppingDbHelper dbHelper, String uid) {
		this.dbHelper = dbHelper;
		this.uid = uid;
	}

	void parsePayStates(final String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONObject o;
			try {
				o = new JSONObject(result);
				int code = o.optInt("code", 0);
				JSONArray edus = o.optJSONArray("courseEduList");
				int len = edus == null ? 0 : edus.length();
				// Only a body with code 1 and a non-empty list writes anything.
				if (code == 1 && len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject edu = (JSONObject) edus.get(i);
						parseEdu(edu);
					}
				}
			} catch (JSONException e) {
				// Malformed JSON stops here; rows already written for this uid stay.
				e.printStackTrace();
			}
		}
	}

	private void parseEdu(final JSONObject eduJson) {
		if (eduJson != null) {
			int eduId = eduJson.optInt("courseEduID", -1);
			String eduName = eduJson.optString("courseEduName", "");
			if (eduId != -1 && !TextUtils.isEmpty(eduName)) {
				JSONArray subjectList = eduJson.optJSONArray("subjectList");
				int len = subjectList == null ? 0 : subjectList.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject subject = null;
						try {
							// A failed get leaves subject null, which parseSubject skips.
							subject = (JSONObject) subjectList.get(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						parseSubject(subject, eduId);
					}
				}
			}
		}
	}

	private void parseSubject(final JSONObject subjectJson, final int eduId) {
		if (subjectJson != null) {
			int subjectId = subjectJson.optInt("eduSubjectID", -1);
			String subjectName = subjectJson.optString("eduSubjectName", "");
			if (subjectId != -1 && !TextUtils.isEmpty(subjectName)) {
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
						parsePayState(course, subjectId);
					}
				}
			}
		}
	}

	private void parsePayState(final JSONObject courseJson, final int subjectId) {
		if (courseJson != null) {
			String courseId = courseJson.optString("courseID", "");
			// A missing payed field is stored as an empty string, so that course matches neither
			// "N", which createOrder uses, nor any other non-empty state.
			String payState = courseJson.optString("payed", "");
			if (!TextUtils.isEmpty(courseId)) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("course_id", courseId);
				values.put("pay_state", payState);
				if (dbHelper != null) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					db.insert("pay_state", "shopping", values);
					db.close();
				}
			}
		}
	}

}
