/*
 * Maintains favorite-question records in USER_DO_PROBLEM_INFO. It offers plain inserts, an
 * update-or-insert keyed on questionid, a read of the 50 rows with the highest operdate, a full
 * clear, and deletion by questionid for a list. Both insert paths and the select share fourteen
 * columns in one order, with cursor indexes 0 to 13. insertUserDoProblemInfo adds a row without
 * looking for an existing questionid. updateUserDoProblemInfo changes only favid on rows that
 * already exist.
 */
package com.obdera.analysis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.UserDoProblemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 收藏数据
 * 
 */
public class UserDoProblemInfoDbService {
	private SQLiteDatabase db;
	private Context context;

	public UserDoProblemInfoDbService(Context context) {
		this.context = context;
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 
	 * @use 添加收藏数据
	 * 
	 * @param userdoProblemInfo
	 */
	public void insertUserDoProblemInfo(UserDoProblemInfo userdoProblemInfo) {
		// Values bind in the insert column order; for example, getQuestionid is seventh
		// (questionid) and getFavid is eighth (favid).
		Object[] args = { userdoProblemInfo.getDatatype(),
				userdoProblemInfo.getUserid(), userdoProblemInfo.getCourseid(),
				userdoProblemInfo.getPaperid(), userdoProblemInfo.getPointid(),
				userdoProblemInfo.getUnitid(),
				userdoProblemInfo.getQuestionid(), userdoProblemInfo.getFavid(),
				userdoProblemInfo.getExamdate(),
				userdoProblemInfo.getOperdate(), userdoProblemInfo.getWebsite(),
				userdoProblemInfo.getLatitude(), userdoProblemInfo.getAppkey(),
				userdoProblemInfo.getDeviceid() };
		String sql = "insert into USER_DO_PROBLEM_INFO(datatype, userid, courseid, paperid, pointid, unitid, questionid, favid, "
				+ "examdate, operdate, website, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// Insert failures are printed and swallowed.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断如果存在就更新，不存在就插入
	 * 
	 * @param userdoProblemInfo
	 */
	public void updateUserDoProblemInfo(UserDoProblemInfo userdoProblemInfo) {
		// Only favid is written on update, so when a row with this questionid already exists,
		// every other field of userdoProblemInfo is ignored.
		ContentValues values = new ContentValues();
		values.put("favid", userdoProblemInfo.getFavid());
		// 更新的条件
		String whereclause = "questionid = ?";
		String[] whereargs = { userdoProblemInfo.getQuestionid() };
		// db.update returns the number of rows changed, and every row with this questionid gets
		// the new favid. Unlike the insert below, this call is not inside a try, so an exception
		// from it reaches the caller.
		int row = db.update("USER_DO_PROBLEM_INFO", values, whereclause,
				whereargs);
		// Zero changed rows means no row has this questionid, so the full record is inserted
		// instead. For example, if question 5 has no stored row, update returns 0 and one new row
		// is added; if it does have a row, update returns 1 and no insert happens.
		if (row <= 0) {
			Object[] args = { userdoProblemInfo.getDatatype(),
					userdoProblemInfo.getUserid(),
					userdoProblemInfo.getCourseid(),
					userdoProblemInfo.getPaperid(),
					userdoProblemInfo.getPointid(),
					userdoProblemInfo.getUnitid(),
					userdoProblemInfo.getQuestionid(),
					userdoProblemInfo.getFavid(),
					userdoProblemInfo.getExamdate(),
					userdoProblemInfo.getOperdate(),
					userdoProblemInfo.getWebsite(),
					userdoProblemInfo.getLatitude(),
					userdoProblemInfo.getAppkey(),
					userdoProblemInfo.getDeviceid() };
			// This is the same statement and argument order as insertUserDoProblemInfo, so both
			// paths produce rows of the same shape.
			String sql = "insert into USER_DO_PROBLEM_INFO(datatype, userid, courseid, paperid, pointid, unitid, questionid, favid, "
					+ "examdate, operdate, website, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			try {
				this.db.execSQL(sql, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @use 查询当前表中50条数据，时间降序
	 * 
	 */
	public ArrayList<UserDoProblemInfo> getUserDoProblemInfos() {
		UserDoProblemInfo userdoproblem;
		// limit 0,50 skips no rows and takes 50; with 80 stored rows, only the 50 with the largest
		// operdate values come back. Text values sort by character, so the order is only by time
		// when every value has one sortable layout.
		String sql = "select datatype, userid, courseid, paperid, pointid, unitid, questionid, favid,"
				+ " examdate, operdate, website, latitude, appkey, deviceid from USER_DO_PROBLEM_INFO "
				+ " order by operdate desc limit 0,50";

		Cursor c = this.db.rawQuery(sql, null);

		// The list is never null; an empty table gives an empty list.
		ArrayList<UserDoProblemInfo> problemlist = new ArrayList<UserDoProblemInfo>();

		if (c != null) {
			while (c.moveToNext()) {
				userdoproblem = new UserDoProblemInfo();
				userdoproblem.setDatatype(c.getString(0));
				userdoproblem.setUserid(c.getString(1));
				userdoproblem.setCourseid(c.getString(2));
				userdoproblem.setPaperid(c.getString(3));
				userdoproblem.setPointid(c.getString(4));
				userdoproblem.setUnitid(c.getString(5));
				userdoproblem.setQuestionid(c.getString(6));
				userdoproblem.setFavid(c.getString(7));
				userdoproblem.setExamdate(c.getString(8));
				userdoproblem.setOperdate(c.getString(9));
				userdoproblem.setWebsite(c.getString(10));
				userdoproblem.setLatitude(c.getString(11));
				userdoproblem.setAppkey(c.getString(12));
				userdoproblem.setDeviceid(c.getString(13));
				problemlist.add(userdoproblem);
			}
			// The cursor is closed after every row has been read.
			c.close();
		}
		return problemlist;
	}

	/**
	 * 
	 * 删除表中的数据
	 * 
	 */
	public void clearTableUserDoProblemInfo() {
		try {
			db.execSQL("delete from USER_DO_PROBLEM_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按questionID删除列表中的数据
	 * 
	 * @param userdoProblemInfos
	 */
	public void deleteFromQuestionId(List<UserDoProblemInfo> userdoProblemInfos) {
		// The try surrounds the whole loop, so one SQLException stops it and leaves the later
		// questionids undeleted.
		try {
			for (UserDoProblemInfo userdolproblem : userdoProblemInfos) {
				// Every row with the given questionid is deleted, including any duplicates added
				// through insertUserDoProblemInfo.
				db.execSQL("delete from user_do_problem_info where "
						+ "questionid" + " = ?",
						new Object[] { userdolproblem.getQuestionid() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
