/*
 * Stores each DownloadVideoInfo as one row of DOWNLOAD_VIDEO_INFO, returns all stored rows as new
 * objects and deletes all rows, using the shared connection from DbHelper. The insert and the
 * select name the same ten columns in the same order, datatype first and deviceid last, and both
 * the argument array and the cursor indexes depend on that order.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.DownloadVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 用户下载视频的记录
 * 
 */
public class DownloadVideoInfoDbService {
	/**
	 * Serves the DOWNLOAD_VIDEO_INFO table through the handle from DbHelper.getInstance. This class never
	 * closes that handle.
	 */
	private SQLiteDatabase db;

	public DownloadVideoInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 添加DOWNLOAD_VIDEO_INFO表的信息
	 */
	public void insertDownloadVideoInfo(DownloadVideoInfo downloadVideoInfo) {
		// Reordering this array without changing the column list would store values under the
		// wrong columns.
		Object[] args = { downloadVideoInfo.getDatatype(), downloadVideoInfo.getUserid(), downloadVideoInfo.getCwareid(), downloadVideoInfo.getVideoid(), downloadVideoInfo.getDowndate(), downloadVideoInfo.getWebsite(), downloadVideoInfo.getOperdate(), downloadVideoInfo.getLatitude(), downloadVideoInfo.getAppkey(), downloadVideoInfo.getDeviceid() };
		String sql = "insert into DOWNLOAD_VIDEO_INFO(datatype, userid, cwareid, videoid, downdate, website, operdate, latitude, appkey, deviceid)"
				+ " values (?,?,?,?,?,?,?,?,?,?)";
		// Errors are printed and swallowed, so the caller never sees that a record was lost.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取DOWNLOAD_VIDEO_INFO表中的数据；表中没有数据时为空列表
	 */
	public List<DownloadVideoInfo> getDownloadVideoInfos() {
		List<DownloadVideoInfo> list = new ArrayList<DownloadVideoInfo>();
		Cursor c = this.db.rawQuery("select datatype, userid, cwareid, videoid, downdate, website, operdate, latitude, appkey, deviceid from DOWNLOAD_VIDEO_INFO", null);
		// Each row becomes one new object; index 4 is downdate.
		while (c.moveToNext()) {
			DownloadVideoInfo info = new DownloadVideoInfo();
			info.setDatatype(c.getString(0));
			info.setUserid(c.getString(1));
			info.setCwareid(c.getString(2));
			info.setVideoid(c.getString(3));
			info.setDowndate(c.getString(4));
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
	 * 删除DOWNLOAD_VIDEO_INFO表的信息
	 */
	public void clearTableDownloadVideoInfo() {
		try {
			// There is no where clause, so every row goes; an SQLException is printed and ignored.
			db.execSQL("delete from DOWNLOAD_VIDEO_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
