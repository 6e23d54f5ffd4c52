/*
 * Stores registration records in USER_REGISTER_INFO, returns all of them, or clears the table. The
 * insert and the select share nine columns in one order, and the cursor indexes 0 to 8 follow the
 * select list. The read returns null when the table is empty, and it closes its cursor in a
 * finally block, so a failure while reading rows still releases the cursor.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.UserRegisterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 记录用户的注册信息
 * 
 */
public class UserRegisterDbService {
	private SQLiteDatabase db;

	public UserRegisterDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 添加注册用户信息
	 * 
	 * @param userregisterinfo
	 */
	public void insertUserRegisterInfo(UserRegisterInfo userregisterinfo) {

		// Values bind in the insert column order; mobile is third and username fourth, the reverse
		// of what a name-first layout would suggest.
		Object[] args = { userregisterinfo.getDatatype(),
				userregisterinfo.getUserid(), userregisterinfo.getMobile(),
				userregisterinfo.getUsername(),
				userregisterinfo.getRegisterdate(),
				userregisterinfo.getWebsite(), userregisterinfo.getLatitude(),
				userregisterinfo.getAppkey(), userregisterinfo.getDeviceid() };

		String sql = "insert into USER_REGISTER_INFO(datatype, userid, mobile,username, registerdate, website, latitude, appkey, "
				+ "deviceid) values (?,?,?,?,?,?,?,?,?)";
		// Failures are printed and not passed to the caller.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取USER_REGISTER_INFO表中的数据
	 */
	public List<UserRegisterInfo> getUserRegisterInfos() {

		// This stays null when no rows are found, so callers must check for null.
		List<UserRegisterInfo> userregilist = null;
		UserRegisterInfo userregiinfo;

		String sql = "select datatype, userid, mobile,username, registerdate, website, latitude, appkey, deviceid "
				+ "from USER_REGISTER_INFO";

		Cursor c = this.db.rawQuery(sql, null);
		// The finally below closes the cursor on every exit from this block, including an
		// exception thrown by a getter or setter during the loop.
		try {

		// A list is created only when getCount is above zero.
		if (c != null && (c.getCount() > 0)) {
			userregilist = new ArrayList<UserRegisterInfo>();
			while (c.moveToNext()) {
				userregiinfo = new UserRegisterInfo();
				userregiinfo.setDatatype(c.getString(0));
				userregiinfo.setUserid(c.getString(1));
				userregiinfo.setMobile(c.getString(2));
				userregiinfo.setUsername(c.getString(3));
				// Index 4 is registerdate, per the select list order.
				userregiinfo.setRegisterdate(c.getString(4));
				userregiinfo.setWebsite(c.getString(5));
				userregiinfo.setLatitude(c.getString(6));
				userregiinfo.setAppkey(c.getString(7));
				userregiinfo.setDeviceid(c.getString(8));
				userregilist.add(userregiinfo);
			}
			c.close();
		}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return userregilist;
	}

	/**
	 * 删除USER_REGISTER_INFO表的信息
	 * 
	 */
	public void clearTableUserRegisterInfo() {
		try {
			db.execSQL("delete from USER_REGISTER_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
