/*
 * Stores course purchase records in USER_BUY_CLASS_INFO, reads them all back, or clears the table.
 * The insert and the select use ten columns in the same order, and the cursor indexes 0 to 9
 * follow the select list. The read always returns a list, which is empty when there are no rows.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.UserBuyClassInfo;

import java.util.ArrayList;

/**
 * 
 * @use 用户购买课程的数据
 * 
 */
public class UserBuyClassInfoDbService {
	private SQLiteDatabase db;

	public UserBuyClassInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 
	 * @use 添加USER_BUY_CLASS_INFO 表中的信息
	 * 
	 * @param userbuyclassinfo
	 */
	public void insertUserBuyClassInfo(UserBuyClassInfo userbuyclassinfo) {

		// Positional values match the insert column list; for example, getSubjectid is third
		// (subjectid) and getCourseid is fourth (courseid).
		Object[] args = { userbuyclassinfo.getDatatype(),
				userbuyclassinfo.getUserid(), userbuyclassinfo.getSubjectid(),
				userbuyclassinfo.getCourseid(), userbuyclassinfo.getPaydate(),
				userbuyclassinfo.getOperdate(), userbuyclassinfo.getWebsite(),
				userbuyclassinfo.getLatitude(), userbuyclassinfo.getAppkey(),
				userbuyclassinfo.getDeviceid() };

		String sql = "insert into USER_BUY_CLASS_INFO(datatype, userid, subjectid, courseid, paydate, operdate, website, latitude, appkey, deviceid)"
				+ " values (?,?,?,?,?,?,?,?,?,?)";
		// A failed insert is only printed, and the caller is not told.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户购买课程数据
	 */
	public ArrayList<UserBuyClassInfo> getUserBuyClassInfos() {

		ArrayList<UserBuyClassInfo> userbuyclasslist;
		UserBuyClassInfo buyclass;

		String sql = "select datatype, userid, subjectid, courseid, paydate, operdate, website, latitude, appkey, deviceid"
				+ " from USER_BUY_CLASS_INFO";
		Cursor c = this.db.rawQuery(sql, null);
		// Created before the rows are read, so an empty table yields an empty list rather than
		// null.
		userbuyclasslist = new ArrayList<UserBuyClassInfo>();

		if (c != null) {
			while (c.moveToNext()) {
				buyclass = new UserBuyClassInfo();
				// Indexes follow the select list; for example, index 4 is paydate and index 5 is
				// operdate.
				buyclass.setDatatype(c.getString(0));
				buyclass.setUserid(c.getString(1));
				buyclass.setSubjectid(c.getString(2));
				buyclass.setCourseid(c.getString(3));
				buyclass.setPaydate(c.getString(4));
				buyclass.setOperdate(c.getString(5));
				buyclass.setWebsite(c.getString(6));
				buyclass.setLatitude(c.getString(7));
				buyclass.setAppkey(c.getString(8));
				buyclass.setDeviceid(c.getString(9));
				userbuyclasslist.add(buyclass);
			}
			// The cursor is closed after the loop has consumed all rows.
			c.close();
		}
		return userbuyclasslist;
	}

	/**
	 * 
	 * @use删除USER_BUY_CLASS_INFO表的信息
	 * 
	 */
	public void clearTableUserBuyClassInfo() {
		try {
			// Every row is removed, because the statement has no where clause.
			db.execSQL("delete from USER_BUY_CLASS_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
