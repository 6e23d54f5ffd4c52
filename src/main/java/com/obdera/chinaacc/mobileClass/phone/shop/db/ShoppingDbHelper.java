/*
 * SQLite schema and queries behind the shop. Four tables are linked by ID columns: subject rows
 * carry major_id, course rows carry subject_id, and pay_state rows carry a course_id plus the uid
 * they belong to. Course lists and price totals inner-join course with pay_state on course_id for
 * one uid, so a course appears only after that user's pay states are synced. Query methods hand
 * back open cursors that the caller closes, while clearing and deleting open the writable database
 * themselves.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class ShoppingDbHelper extends SQLiteOpenHelper {

    /**
     * A singleton separate from ShoppingDb's; getInstance and ShoppingDb.getCartDb each create
     * their own helper over shopping.db.
     */
    private static ShoppingDbHelper instance;

    protected ShoppingDbHelper(Context context) {
        // Version 2; raising it makes existing installs run onUpgrade.
        super(context, "shopping.db", null, 2);
    }

    public static ShoppingDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShoppingDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table gets an _id INTEGER PRIMARY KEY, which the join queries select so cursor
        // adapters can use it.
        String sql_major = String
                .format("create table %s(_id INTEGER PRIMARY KEY,major_id INTEGER,major_name TEXT)",
                        "major");
        String sql_subject = String
                .format("create table %s (_id INTEGER PRIMARY KEY,major_id INTEGER,subject_id INTEGER,subject_name TEXT)",
                        "subject");
        String sql_course = String
                .format("create table %s (_id INTEGER PRIMARY KEY,subject_id INTEGER,course_id TEXT,course_name TEXT,price FLOAT,url TEXT,try BIT)",
                        "course");
        // uid is declared INTEGER while queries bind String.valueOf(uid); SQLite applies numeric
        // affinity to the bound text, so numeric uids still match.
        String sql_pay_state = String.format(
                "create table %s (_id INTEGER PRIMARY KEY,uid INTEGER,course_id TEXT,pay_state TEXT)",
                "pay_state");
        db.execSQL(sql_major);
        db.execSQL(sql_subject);
        db.execSQL(sql_course);
        db.execSQL(sql_pay_state);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all four tables and recreates them empty, so every cached row
        // is lost, pay states included.
        db.execSQL("DROP TABLE IF EXISTS major");
        db.execSQL("DROP TABLE IF EXISTS subject");
        db.execSQL("DROP TABLE IF EXISTS course");
        db.execSQL("DROP TABLE IF EXISTS pay_state");
        onCreate(db);
    }

    /**
     * The name is formatted into the SQL text rather than bound, so only the four known table
     * names are accepted; any other name does nothing.
     */
    public void clearTable(final String tableName) {
        if (!TextUtils.isEmpty(tableName)
                && ("major".equals(tableName) || "subject".equals(tableName)
                || "course".equals(tableName) || "pay_state".equals(tableName))) {
            String sql = String.format("delete from %s ", tableName);
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
            close();
        }
    }

    public Cursor querySubjects() {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("subject", null, null, null, null, null, null);
    }

    public Cursor queryCoursesBySubject(final String uid, final int subjectId) {
        SQLiteDatabase db = getReadableDatabase();
        // Example: subject 7 holds courses A and B, but only A has a pay_state row for uid 42;
        // querying (42, 7) returns one row for A with its pay_state.
        Cursor result = db
                .rawQuery(
                        "select course._id ,course.course_id,course.course_name,course.price,course.try,pay_state.pay_state from course "
                                +
                                " inner join pay_state on course.course_id=pay_state.course_id where course.subject_id=? and pay_state.uid=?",
                        new String[]{String.valueOf(subjectId), String.valueOf(uid)});
        return result;
    }

    /**
     * Same join, filtered by pay state instead of subject; createOrder reads the "N" rows through
     * it.
     */
    public Cursor queryCoursesByPayState(final String uid, final String payState) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor result = db
                .rawQuery(
                        "select course._id ,course.course_id,course.course_name,course.price,course.try,course.subject_id from course "
                                +
                                " inner join pay_state on course.course_id=pay_state.course_id where pay_state.pay_state=? and pay_state.uid=?",
                        new String[]{String.valueOf(payState), String.valueOf(uid)});
        return result;
    }

    public float sumPrice(final String uid, final String payState) {
        float sum = 0;
        SQLiteDatabase db = getReadableDatabase();
        // An aggregate without GROUP BY yields exactly one row, so moveToFirst succeeds even when
        // nothing matches; sum(price) is then NULL.
        Cursor cursor = db
                .rawQuery(
                        "select course._id ,sum(course.price) from course  inner join pay_state on course.course_id=pay_state.course_id where pay_state.pay_state=? and pay_state.uid=?",
                        new String[]{String.valueOf(payState), String.valueOf(uid)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                boolean didIt = !cursor.isAfterLast();
                if (didIt) {
                    sum = cursor.getFloat(1);
                }
            }
            cursor.close();
            db.close();
        }
        return sum;
    }

    public void deletePayState(final String uid) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("pay_state", "uid=?", new String[]{String.valueOf(uid)});
        db.close();
    }

    /**
     * queryMajors starts a pay-state sync when this returns true; only the row count is used.
     */
    public boolean hasNoPayState(final String uid) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("pay_state", null, "uid=?",
                new String[]{String.valueOf(uid)}, null, null, null);
        boolean noPayState = false;
        if (cursor.getCount() > 0) {
            noPayState = false;
            cursor.close();
        } else {
            noPayState = true;
            cursor.close();
        }
        return noPayState;
    }

    public Cursor queryCourseById(final String courseId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("course", null, "course_id=?",
                new String[]{courseId}, null, null, null);
        return cursor;
    }

    /**
     * Used by CartManager.clearCart; every user's pay states are deleted along with the major
     * tree.
     */
    public void clearAllTables() {
        clearTable("major");
        clearTable("subject");
        clearTable("course");
        clearTable("pay_state");
    }
}
