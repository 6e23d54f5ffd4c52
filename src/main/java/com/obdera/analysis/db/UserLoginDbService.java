/*
 * Stores login records in USER_LOGIN_INFO, reads all of them back, or clears the table. The insert
 * and the select list eight columns in the same order, so the cursor indexes 0 to 7 match the
 * select list. The read returns null rather than an empty list when no login has been stored.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.UserLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class UserLoginDbService {
	private SQLiteDatabase db;

	public UserLoginDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * USER_LOGIN_INFO 表添加信息
	 * 
	 * @param userlogininfo
	 */
	public void insertUserLoginInfo(UserLoginInfo userlogininfo) {

		// Positional values follow the insert column list; for example, getUsername is third and
		// getLogindate is fourth.
		Object[] args = { userlogininfo.getDatatype(),
				userlogininfo.getUserid(), userlogininfo.getUsername(),
				userlogininfo.getLogindate(), userlogininfo.getWebsite(),
				userlogininfo.getLatitude(), userlogininfo.getAppkey(),
				userlogininfo.getDeviceid() };

		String sql = "insert into USER_LOGIN_INFO(datatype, userid,username, logindate, website, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?)";

		// A failed insert is printed and otherwise ignored.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * USER_LOGIN_INFO 表查询全部记录
	 */
	public List<UserLoginInfo> getUserLoginInfos() {

		// This is null until a row is found, so an empty table gives the caller null.
		List<UserLoginInfo> userloginlist = null;
		UserLoginInfo userlogin;

		String sql = "select datatype, userid,username, logindate, website, latitude, appkey, deviceid from USER_LOGIN_INFO";

		Cursor c = this.db.rawQuery(sql, null);

		// The list is only created when getCount reports at least one row.
		if (c != null && (c.getCount() > 0)) {
			userloginlist = new ArrayList<UserLoginInfo>();
			while (c.moveToNext()) {
				userlogin = new UserLoginInfo();
				userlogin.setDatatype(c.getString(0));
				userlogin.setUserid(c.getString(1));
				userlogin.setUsername(c.getString(2));
				userlogin.setLogindate(c.getString(3));
				userlogin.setWebsite(c.getString(4));
				userlogin.setLatitude(c.getString(5));
				userlogin.setAppkey(c.getString(6));
				userlogin.setDeviceid(c.getString(7));
				userloginlist.add(userlogin);
			}
		}
		// The cursor is closed on both the empty and the non-empty path.
		if (c != null) {
			c.close();
		}
		return userloginlist;
	}

	/**
	 * 删除USER_LOGIN_INFO表的信息
	 * 
	 */
	public void clearTableUserLoginInfo() {
		try {
			// Deletes every stored login row.
			db.execSQL("delete from USER_LOGIN_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
