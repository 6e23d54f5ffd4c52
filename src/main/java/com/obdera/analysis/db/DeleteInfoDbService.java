/*
 * Writes DeleteInfo records into DELETE_INFO, reads all of them back into new DeleteInfo objects
 * and empties the table, all through the connection that every DbService shares. The ten values
 * travel in one fixed column order in both the insert and the select.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.DeleteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 用户删除视频的记录
 * 
 */
public class DeleteInfoDbService {
	/**
	 * Serves the DELETE_INFO table through the handle from DbHelper.getInstance. This class never
	 * closes that handle.
	 */
	private SQLiteDatabase db;

	public DeleteInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 添加DELETE_INFO表的信息
	 */
	public void insertDeleteInfo(DeleteInfo deleteInfo) {
		// The bind values must stay in the same order as the column list below; they are passed as
		// placeholder arguments rather than spliced into the SQL text.
		Object[] args = { deleteInfo.getDatatype(), deleteInfo.getUserid(), deleteInfo.getCwareid(), deleteInfo.getVideoid(), deleteInfo.getDeldate(), deleteInfo.getWebsite(), deleteInfo.getOperdate(), deleteInfo.getLatitude(), deleteInfo.getAppkey(), deleteInfo.getDeviceid() };
		String sql = "insert into DELETE_INFO(datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid)"
				+ " values (?,?,?,?,?,?,?,?,?,?)";
		// A failed insert is only printed; the record is lost and the caller is not told.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取DELETE_INFO表中的数据；表中没有数据时为空列表
	 */
	public List<DeleteInfo> getDeleteInfos() {
		List<DeleteInfo> list = new ArrayList<DeleteInfo>();
		Cursor c = this.db.rawQuery("select datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid from DELETE_INFO", null);
		// Cursor indexes follow the select list: 0 is datatype and 9 is deviceid.
		while (c.moveToNext()) {
			DeleteInfo info = new DeleteInfo();
			info.setDatatype(c.getString(0));
			info.setUserid(c.getString(1));
			info.setCwareid(c.getString(2));
			info.setVideoid(c.getString(3));
			info.setDeldate(c.getString(4));
			info.setWebsite(c.getString(5));
			info.setOperdate(c.getString(6));
			info.setLatitude(c.getString(7));
			info.setAppkey(c.getString(8));
			info.setDeviceid(c.getString(9));
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * 删除DELETE_INFO表的信息
	 */
	public void clearTableDeleteVideoInfo() {
		try {
			// Deletes every row in one statement; only an SQLException is caught here.
			db.execSQL("delete from DELETE_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
