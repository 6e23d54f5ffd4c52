/*
 * Records answer submissions in USER_ANSWER_INFO and returns or clears them. The insert and the
 * select use thirteen columns in the same order, so each cursor index equals the column's place in
 * the select list; for example, index 7 is floor. The read returns every row, with no ordering or
 * limit, and always returns a list.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.UserAnswerInfo;

import java.util.ArrayList;

/**
 * 
 * @use 关卡答案提交
 * 
 */
public class UserAnswerInfoDbService {
	private SQLiteDatabase db;

	public UserAnswerInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 
	 * @use 保存to USER_ANSWER_INFO 的信息
	 * 
	 * @param useranswerinfo
	 */
	public void insertUserAnswerInfo(UserAnswerInfo useranswerinfo) {
		// The order must follow the insert column list; for example, getFloor is the eighth value
		// and binds to floor, and getOperdate is the ninth.
		Object[] args = { useranswerinfo.getDatatype(),
				useranswerinfo.getUserid(), useranswerinfo.getContenttype(),
				useranswerinfo.getChapterid(), useranswerinfo.getPageid(),
				useranswerinfo.getThemeid(), useranswerinfo.getSitecourseid(),
				useranswerinfo.getFloor(), useranswerinfo.getOperdate(),
				useranswerinfo.getWebsite(), useranswerinfo.getLatitude(),
				useranswerinfo.getAppkey(), useranswerinfo.getDeviceid() };

		String sql = "insert into USER_ANSWER_INFO(datatype, userid, contenttype, chapterid, pageid, themeid, sitecourseid, "
				+ "floor, operdate, website, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// Exceptions are printed and swallowed, so callers cannot tell whether the row was saved.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取USER_ANSWER_INFO 表的信息
	 */
	public ArrayList<UserAnswerInfo> getUserAnswerInfos() {
		UserAnswerInfo useranswer;
		String sql = "select datatype, userid, contenttype, chapterid, pageid, themeid, sitecourseid, "
				+ "floor, operdate, website, latitude, appkey, deviceid from USER_ANSWER_INFO";

		// The query has no order by, so rows come back in whatever order SQLite scans them.
		Cursor c = this.db.rawQuery(sql, null);
		// The list is created before the null check, so the caller receives an empty list, never
		// null, when nothing is stored.
		ArrayList<UserAnswerInfo> answerlist = new ArrayList<UserAnswerInfo>();

		if (c != null) {
			while (c.moveToNext()) {
				useranswer = new UserAnswerInfo();
				useranswer.setDatatype(c.getString(0));
				useranswer.setUserid(c.getString(1));
				useranswer.setContenttype(c.getString(2));
				useranswer.setChapterid(c.getString(3));
				useranswer.setPageid(c.getString(4));
				useranswer.setThemeid(c.getString(5));
				useranswer.setSitecourseid(c.getString(6));
				useranswer.setFloor(c.getString(7));
				useranswer.setOperdate(c.getString(8));
				useranswer.setWebsite(c.getString(9));
				useranswer.setLatitude(c.getString(10));
				useranswer.setAppkey(c.getString(11));
				useranswer.setDeviceid(c.getString(12));
				answerlist.add(useranswer);
			}
			// The cursor is closed after the loop has read every row.
			c.close();
		}
		return answerlist;
	}

	/**
	 * 
	 * @use 删除USER_ANSWER_INFO 表的信息
	 * 
	 */
	public void clearTableUserAnswerInfo() {
		// Without a where clause, this removes every row in the table.
		try {
			db.execSQL("delete from USER_ANSWER_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
