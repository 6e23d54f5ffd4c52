/*
 * Stores book purchase records in USER_BUY_BOOK_INFO and either reads them all back or clears the
 * table. The insert and the select share nine columns in one order, and the cursor indexes 0 to 8
 * follow the select list. The read returns null, not an empty list, when there are no rows.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.UserBuyBookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 用户购买书籍信息
 * 
 */
public class UserBuyBookInfoDbService {
	private SQLiteDatabase db;

	public UserBuyBookInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 保存到USER_BUY_BOOK_INFO 表中
	 * 
	 * @param userbuybookinfo
	 */
	public void insertUserBuyBookInfo(UserBuyBookInfo userbuybookinfo) {

		// Values bind positionally to the nine insert columns: paydate is the fourth value and
		// operdate the fifth, so swapping the getters would swap the stored dates.
		Object[] args = { userbuybookinfo.getDatatype(),
				userbuybookinfo.getUserid(), userbuybookinfo.getBookid(),
				userbuybookinfo.getPaydate(), userbuybookinfo.getOperdate(),
				userbuybookinfo.getWebsite(), userbuybookinfo.getLatitude(),
				userbuybookinfo.getAppkey(), userbuybookinfo.getDeviceid() };

		String sql = "insert into USER_BUY_BOOK_INFO(datatype, userid, bookid, paydate, operdate, website, latitude, appkey, deviceid) "
				+ "values (?,?,?,?,?,?,?,?,?)";
		// Errors are printed and dropped, and nothing signals the caller.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取USER_BUY_BOOK_INFO表的信息
	 */
	public List<UserBuyBookInfo> getUserBuyBookInfos() {

		// This remains null when the table is empty, so callers must check for null before
		// iterating.
		List<UserBuyBookInfo> userbuybooklist = null;
		UserBuyBookInfo buybook;

		String sql = "select datatype, userid, bookid, paydate, operdate, website, latitude, "
				+ "appkey, deviceid from USER_BUY_BOOK_INFO";
		Cursor c = this.db.rawQuery(sql, null);

		// A list is created only when at least one row exists.
		if (c != null && (c.getCount() > 0)) {
			userbuybooklist = new ArrayList<UserBuyBookInfo>();
			while (c.moveToNext()) {
				buybook = new UserBuyBookInfo();
				buybook.setDatatype(c.getString(0));
				buybook.setUserid(c.getString(1));
				buybook.setBookid(c.getString(2));
				buybook.setPaydate(c.getString(3));
				buybook.setOperdate(c.getString(4));
				buybook.setWebsite(c.getString(5));
				buybook.setLatitude(c.getString(6));
				buybook.setAppkey(c.getString(7));
				buybook.setDeviceid(c.getString(8));
				userbuybooklist.add(buybook);
			}
		}
		// The cursor is closed whether or not rows were found.
		if (c != null) {
			c.close();
		}

		return userbuybooklist;
	}

	/**
	 * 删除表中的数据
	 * 
	 */
	public void clearTableUserBuyBookInfo() {
		try {
			db.execSQL("delete from USER_BUY_BOOK_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
