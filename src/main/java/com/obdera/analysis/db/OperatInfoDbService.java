/*
 * Keeps records of user video operations in OPERAT_INFO. It supports single inserts, a read of the
 * 50 rows with the highest operdate, a full clear, and deletion of the rows that match a list of
 * records. The insert and the select share eighteen columns in one order, and the cursor indexes 0
 * to 17 follow the select list. Deletion matches on operatetype together with the normalized
 * operdate. Records returned by getOperatInfos can therefore be passed back to delete every row
 * that shares their operation type and time.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.OperatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 用户视频的操作数据
 * 
 */
public class OperatInfoDbService {

	private SQLiteDatabase db;

	public OperatInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * operat_info 表添加
	 * 
	 * @param operatinfo
	 */
	public void insertOperatInfo(OperatInfo operatinfo) {

		// Values bind in the column order of the insert statement; for example, the fifth value
		// (getOperatetype) goes to operatetype and the fifteenth (getOperdate) goes to operdate.
		Object[] args = { operatinfo.getDatatype(), operatinfo.getUserid(),
				operatinfo.getCwareid(), operatinfo.getVideoid(),
				operatinfo.getOperatetype(), operatinfo.getBeforetime(),
				operatinfo.getAftertime(), operatinfo.getSpeednum(),
				operatinfo.getEffect(), operatinfo.getLighter(),
				operatinfo.getContrast(), operatinfo.getSaturation(),
				operatinfo.getRequestutl(), operatinfo.getWebsite(),
				operatinfo.getOperdate(), operatinfo.getLatitude(),
				operatinfo.getAppkey(), operatinfo.getDeviceid() };

		String sql = "insert into OPERAT_INFO(datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime,"
				+ " speednum, effect, lighter, contrast,saturation, requestutl,website, operdate, latitude, appkey,"
				+ " deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Any failure is printed and swallowed, so a row that is not stored raises nothing for the
		// caller.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询OPERAT_INFO 表的最新50条信息，时间降序
	 */
	public ArrayList<OperatInfo> getOperatInfos() {
		OperatInfo operatinfo;
		// limit 0,50 is SQLite's offset,count form: it skips no rows and takes 50. With 60 stored
		// rows, only the 50 with the largest operdate values come back. operdate is compared as
		// stored, so with text values the order is only chronological when every value has the
		// same sortable layout.
		String sql = "select datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime,"
				+ " speednum, effect, lighter, contrast,saturation, requestutl,website, operdate, latitude,"
				+ " appkey, deviceid from OPERAT_INFO  order by operdate desc limit 0,50";

		Cursor c = db.rawQuery(sql, null);

		// The list is created before the query is read, so an empty table yields an empty list and
		// never null.
		ArrayList<OperatInfo> operatlist = new ArrayList<OperatInfo>();

		if (c != null) {
			while (c.moveToNext()) {
				operatinfo = new OperatInfo();
				operatinfo.setDatatype(c.getString(0));
				operatinfo.setUserid(c.getString(1));
				operatinfo.setCwareid(c.getString(2));
				operatinfo.setVideoid(c.getString(3));
				operatinfo.setOperatetype(c.getString(4));
				operatinfo.setBeforetime(c.getString(5));
				operatinfo.setAftertime(c.getString(6));
				operatinfo.setSpeednum(c.getString(7));
				operatinfo.setEffect(c.getString(8));
				operatinfo.setLighter(c.getString(9));
				operatinfo.setContrast(c.getString(10));
				operatinfo.setSaturation(c.getString(11));
				operatinfo.setRequestutl(c.getString(12));
				operatinfo.setWebsite(c.getString(13));
				operatinfo.setOperdate(c.getString(14));
				operatinfo.setLatitude(c.getString(15));
				operatinfo.setAppkey(c.getString(16));
				operatinfo.setDeviceid(c.getString(17));
				operatlist.add(operatinfo);
			}
			// The cursor is closed only inside the null check, after the loop has consumed every
			// row.
			c.close();
		}
		return operatlist;
	}

	/**
	 * 删除OPERAT_INFO 表记录
	 * 
	 */
	public void clearTableOperatInfo() {
		try {
			db.execSQL("delete from OPERAT_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @use 按操作类型和操作时间删除记录
	 * 
	 * @param operatInfos
	 */
	public void deleteOperatInfoForList(List<OperatInfo> operatInfos) {
		// The try wraps the whole loop, so the first SQLException skips every remaining record in
		// the list.
		try {
			for (OperatInfo operatInfo : operatInfos) {
				// datetime(operdate) rewrites the stored value into SQLite's "YYYY-MM-DD HH:MM:SS"
				// form before comparing. The passed operdate must be in exactly that form to
				// match, and a stored value that datetime cannot parse becomes NULL and never
				// matches. Every row with the same type and time is removed, not just one.
				db.execSQL("delete from operat_info where "
						+ "operatetype = ? and datetime(operdate) = ?",
						new Object[] { operatInfo.getOperatetype(),
								operatInfo.getOperdate() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
