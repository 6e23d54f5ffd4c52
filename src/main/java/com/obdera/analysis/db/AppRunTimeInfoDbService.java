/*
 * Keeps one row per run in APP_RUNTIME_INFO, matched by the run's start time. The constructor
 * recomputes the run time and writes it, inserting the row on the first save, and the two update
 * methods change single columns of that same row. getAppRunTimeInfos returns every stored run and
 * clearTableAppRunTimeInfo empties the table.
 */
package com.obdera.analysis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.AppRunTimeInfo;
import com.obdera.analysis.entity.MobileSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use App每次运行的使用时长及手机信息
 * 
 */
public class AppRunTimeInfoDbService {
	/**
	 * Serves the APP_RUNTIME_INFO table (one row per run of the app, keyed by its start time)
	 * through the handle from DbHelper.getInstance. This class never closes that handle.
	 */
	private SQLiteDatabase db;
	private AppRunTimeInfo appRunTimeInfo;

	/**
	 * Brings the current run's row up to date (its run time so far), adding the row when the
	 * table does not hold it yet.
	 */
	public AppRunTimeInfoDbService(Context context, AppRunTimeInfo appRunTimeInfo) {
		this.db = DbHelper.getInstance(context);
		this.appRunTimeInfo = appRunTimeInfo;
		if (appRunTimeInfo != null) {
			// The start time must be decimal milliseconds, as the (Context, MobileSystem)
			// constructor of AppRunTimeInfo sets it; a null or non-numeric value throws
			// NumberFormatException here.
			long start = Long.parseLong(appRunTimeInfo.getStartTime());
			// Integer division drops the fraction: a run that started 95500 ms ago is stored as
			// "95" seconds.
			appRunTimeInfo.setRunTime((System.currentTimeMillis() - start) / 1000 + "");
			// db.update returns the number of changed rows; zero means this run has no row yet, so
			// the full record is inserted with the run time just set.
			if (update("runtime", appRunTimeInfo.getRunTime()) <= 0) {
				insertAppRunTimeInfo();
			}
		}
	}

	/**
	 * Matches on starttime, so the service must have been built with a non-null info for this
	 * method and the update methods below to work.
	 */
	private int update(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		return db.update("APP_RUNTIME_INFO", values, "starttime = ?",
				new String[] { appRunTimeInfo.getStartTime() });
	}

	/**
	 * 添加当前运行的记录
	 */
	public void insertAppRunTimeInfo() {
		AppRunTimeInfo info = appRunTimeInfo;
		Object[] args = { info.getStartTime(), info.getUid(), info.getAppKey(), info.getDeviceId(),
				info.getNetType(), info.getMobileSystem(), info.getMobileModel(), info.getSystemVersion(),
				info.getAppVersion(), info.getOperator(), info.getResolution(), info.getRunTime() };
		String sql = "insert into APP_RUNTIME_INFO(starttime, uid, appkey, deviceid, nettype, mobilesystem, model,"
				+ " systemversion, appversion, operator, resolution, runtime) values (?,?,?,?,?,?,?,?,?,?,?,?)";
		// Insert failures are printed and swallowed; the constructor then returns with no row
		// stored.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置当前运行记录的用户ID */
	public void updateUid(String uid) {
		update("uid", uid);
	}

	/** 设置当前运行记录的设备类型 */
	public void updateMobileSystem(MobileSystem mobileSystem) {
		update("mobilesystem", mobileSystem.getValues() + "");
	}

	/**
	 * 获取APP_RUNTIME_INFO表中的数据
	 */
	public List<AppRunTimeInfo> getAppRunTimeInfos() {
		List<AppRunTimeInfo> list = new ArrayList<AppRunTimeInfo>();
		Cursor c = db.rawQuery("select starttime, uid, appkey, deviceid, nettype, mobilesystem, model, systemversion,"
				+ " appversion, operator, resolution, runtime from APP_RUNTIME_INFO", null);
		// Column indexes follow the select list, from 0 for starttime through 11 for runtime.
		while (c.moveToNext()) {
			AppRunTimeInfo info = new AppRunTimeInfo();
			info.setStartTime(c.getString(0));
			info.setUid(c.getString(1));
			info.setAppKey(c.getString(2));
			info.setDeviceId(c.getString(3));
			info.setNetType(c.getString(4));
			info.setMobileSystem(c.getString(5));
			info.setMobileModel(c.getString(6));
			info.setSystemVersion(c.getString(7));
			info.setAppVersion(c.getString(8));
			info.setOperator(c.getString(9));
			info.setResolution(c.getString(10));
			info.setRunTime(c.getString(11));
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * 删除APP_RUNTIME_INFO表的信息
	 */
	public void clearTableAppRunTimeInfo() {
		try {
			// Removes the current run's row as well; the next construction with the same info
			// inserts it again.
			db.execSQL("delete from APP_RUNTIME_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
