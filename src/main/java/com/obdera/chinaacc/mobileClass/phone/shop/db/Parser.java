/*
 * Walks the major-list JSON and stores it in three tables. Each courseEduList entry becomes a
 * major row, each entry in its subjectList becomes a subject row tagged with major_id, and each
 * entry in a subject's courseList becomes a course row tagged with subject_id. Every insert opens
 * the writable database and closes the helper right after, so rows are written one at a time with
 * no transaction. Majors and subjects without an id or name are skipped along with everything
 * nested under them, while courses need only courseID.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.db;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析专业、科目、课程的JSON数据并写入数据库
 */

class Parser {

    /**
     * Shared by all three levels; when it is null, nothing is written, but the whole tree is still
     * walked.
     */
    private ShoppingDbHelper dbHelper;

    Parser(ShoppingDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    // -- 解析专业列表(不包含支付状态)
    void parseMajors(String result) {
        if (!TextUtils.isEmpty(result)) {

            try {
                JSONObject jo = new JSONObject(result);
                // Rows are written only when code is 1 and courseEduList has at least one element;
                // a missing code defaults to 0 and writes nothing.
                int code = jo.optInt("code", 0);
                JSONArray jsonArray = jo.optJSONArray("courseEduList");
                int length = jsonArray == null ? 0 : jsonArray.length();

                if (code == 1 && length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jos = (JSONObject) jsonArray.get(i);
                        parseMajor(jos);
                    }
                }

            } catch (JSONException e) {
                // Invalid JSON or a failing get ends the loop, and majors already inserted stay in
                // the database.
                e.printStackTrace();
            }

        }
    }

    private void parseMajor(JSONObject jobj) {
        if (jobj != null) {

            // -1 serves as the marker for a missing or non-numeric id, so a major whose id really
            // is -1 is skipped as well.
            int majorId = jobj.optInt("courseEduID", -1);
            String majorName = jobj.optString("courseEduName", "");

            if (majorId != -1 && !TextUtils.isEmpty(majorName)) {

                ContentValues values = new ContentValues();
                values.put("major_id", majorId);
                values.put("major_name", majorName);

                if (dbHelper != null) {
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing, and the
                    // result is ignored here, so the subjects of a rejected major are still parsed
                    // and inserted.
                    dbHelper.getWritableDatabase().insert("major", "shopping", values);
                    dbHelper.close();
                }

                JSONArray jsonArray = jobj.optJSONArray("subjectList");
                int length = jsonArray == null ? 0 : jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        // A failed get leaves jso null, which parseSubject ignores, so one bad
                        // element does not stop the elements after it.
                        JSONObject jso = null;
                        try {
                            jso = (JSONObject) jsonArray.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        parseSubject(jso, majorId);
                    }
                }

            }
        }
    }

    private void parseSubject(JSONObject jobj, int majorId) {
        if (jobj != null) {

            int subjectId = jobj.optInt("eduSubjectID", -1);
            String subjectName = jobj.optString("eduSubjectName", "");

            if (subjectId != -1 && !TextUtils.isEmpty(subjectName)) {

                ContentValues values = new ContentValues();
                values.put("major_id", majorId);
                values.put("subject_id", subjectId);
                values.put("subject_name", subjectName);

                if (dbHelper != null) {
                    dbHelper.getWritableDatabase().insert("subject", "shopping", values);
                    dbHelper.close();
                }

                JSONArray jsonArray = jobj.optJSONArray("courseList");
                int length = jsonArray == null ? 0 : jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jso = null;
                        try {
                            jso = (JSONObject) jsonArray.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        parseCourse(jso, subjectId);
                    }
                }

            }

        }
    }

    private void parseCourse(JSONObject jobj, int subjectId) {

        // 解析出属性
        if (jobj != null) {

            String courseId = jobj.optString("courseID", "");
            String courseName = jobj.optString("mobileTitle", "");
            String url = jobj.optString("url", "");
            // A missing or non-numeric price is stored as 0.
            double price = jobj.optDouble("price", 0.0f);
            int basicUnit = jobj.optInt("basicUnit", 0);

            // A basicUnit of 0, or a missing one, marks the course as try; for example, basicUnit
            // 2 gives try false.
            boolean isTry = basicUnit == 0;

            // Only courseID is required; a missing course name or url is stored as an empty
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
                    dbHelper.getWritableDatabase().insert("course", "shopping", values);
                    dbHelper.close();
                }

            }

        }
    }
}
