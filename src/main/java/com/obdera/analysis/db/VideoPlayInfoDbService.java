/*
 * Saves VideoPlayInfo records as rows of VIDEO_PLAY_INFO, lists all stored rows as new
 * VideoPlayInfo objects and deletes them all, sharing DbHelper's one connection with the other
 * services. Twelve columns keep one order across the insert and the select, with endtime and
 * playlen at indexes 4 and 5.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.VideoPlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 用户视频播放进度的记录
 * 
 */
public class VideoPlayInfoDbService {
	/**
	 * Serves the VIDEO_PLAY_INFO table through the handle from DbHelper.getInstance. This class never
	 * closes that handle.
	 */
	private SQLiteDatabase db;

	public VideoPlayInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 添加VIDEO_PLAY_INFO表的信息
	 */
	public void insertVideoPlayInfo(VideoPlayInfo videoPlayInfo) {
		// The count and order of these twelve values must match the placeholders and the column
		// list.
		Object[] args = { videoPlayInfo.getDatatype(), videoPlayInfo.getUserid(), videoPlayInfo.getCwareid(), videoPlayInfo.getVideoid(), videoPlayInfo.getEndtime(), videoPlayInfo.getPlaylen(), videoPlayInfo.getRequestutl(), videoPlayInfo.getWebsite(), videoPlayInfo.getOperdate(), videoPlayInfo.getLatitude(), videoPlayInfo.getAppkey(), videoPlayInfo.getDeviceid() };
		String sql = "insert into VIDEO_PLAY_INFO(datatype, userid, cwareid, videoid, endtime, playlen, requestutl, website, operdate, latitude, appkey, deviceid)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?)";
		// An exception ends in a printed stack trace and nothing more, so the caller cannot tell
		// that the row was not written.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取VIDEO_PLAY_INFO表中的数据；表中没有数据时为空列表
	 */
	public List<VideoPlayInfo> getVideoPlayInfos() {
		List<VideoPlayInfo> list = new ArrayList<VideoPlayInfo>();
		Cursor c = this.db.rawQuery("select datatype, userid, cwareid, videoid, endtime, playlen, requestutl, website, operdate, latitude, appkey, deviceid from VIDEO_PLAY_INFO", null);
		// On an empty table moveToNext returns false at once and the loop body never runs; the
		// cursor is closed after the loop in both cases.
		while (c.moveToNext()) {
			VideoPlayInfo info = new VideoPlayInfo();
			info.setDatatype(c.getString(0));
			info.setUserid(c.getString(1));
			info.setCwareid(c.getString(2));
			info.setVideoid(c.getString(3));
			info.setEndtime(c.getString(4));
			info.setPlaylen(c.getString(5));
			info.setRequestutl(c.getString(6));
			info.setWebsite(c.getString(7));
			info.setOperdate(c.getString(8));
			info.setLatitude(c.getString(9));
			info.setAppkey(c.getString(10));
			info.setDeviceid(c.getString(11));
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * 删除VIDEO_PLAY_INFO表的信息
	 */
	public void clearTableVideoPlayInfo() {
		try {
			// One statement removes all rows; only SQLException is caught.
			db.execSQL("delete from VIDEO_PLAY_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
