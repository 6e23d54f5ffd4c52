/*
 * Appends VideoInfo records to VIDEO_INFO, reads the whole table back and clears it, through the
 * single connection from DbHelper. Thirteen columns are written and read in one order, with
 * ischarge at index 4.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 用户开始播放视频的记录
 * 
 */
public class VideoInfoDbService {
	/**
	 * Serves the VIDEO_INFO table through the handle from DbHelper.getInstance. This class never
	 * closes that handle.
	 */
	private SQLiteDatabase db;

	public VideoInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 添加VIDEO_INFO表的信息
	 */
	public void insertVideoInfo(VideoInfo videoInfo) {
		// Each value fills the placeholder at the same position in the column list; ischarge is
		// bound from isIscharge and later read back as a string.
		Object[] args = { videoInfo.getDatatype(), videoInfo.getUserid(), videoInfo.getCwareid(), videoInfo.getVideoid(), videoInfo.isIscharge(), videoInfo.getBeginningtime(), videoInfo.getUrltype(), videoInfo.getRequestutl(), videoInfo.getWebsite(), videoInfo.getOperdate(), videoInfo.getLatitude(), videoInfo.getAppkey(), videoInfo.getDeviceid() };
		String sql = "insert into VIDEO_INFO(datatype, userid, cwareid, videoid, ischarge, beginningtime, urltype, requestutl, website, operdate, latitude, appkey, deviceid)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// On failure the stack trace is printed and the method returns normally, so the record is
		// silently lost.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取VIDEO_INFO表中的数据；表中没有数据时为空列表
	 */
	public List<VideoInfo> getVideoInfos() {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		// The select names its columns, so indexes 0 to 12 below follow this list rather than the
		// table's layout.
		Cursor c = this.db.rawQuery("select datatype, userid, cwareid, videoid, ischarge, beginningtime, urltype, requestutl, website, operdate, latitude, appkey, deviceid from VIDEO_INFO", null);
		while (c.moveToNext()) {
			VideoInfo info = new VideoInfo();
			info.setDatatype(c.getString(0));
			info.setUserid(c.getString(1));
			info.setCwareid(c.getString(2));
			info.setVideoid(c.getString(3));
			info.setIscharge(c.getString(4));
			info.setBeginningtime(c.getString(5));
			info.setUrltype(c.getString(6));
			info.setRequestutl(c.getString(7));
			info.setWebsite(c.getString(8));
			info.setOperdate(c.getString(9));
			info.setLatitude(c.getString(10));
			info.setAppkey(c.getString(11));
			info.setDeviceid(c.getString(12));
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * 删除VIDEO_INFO表的信息
	 */
	public void clearTableVideoInfo() {
		try {
			// Clears every row; an SQLException is printed and ignored.
			db.execSQL("delete from VIDEO_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
