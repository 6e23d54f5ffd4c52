/*
 * Writes and reads anti-cheat records in PREVENT_USER_INFO, one row per PreventUserInfo, and can
 * wipe the table. The entity's getters, prefixed with the letters A through M, line up one to one
 * with the thirteen insert columns and with cursor indexes 0 to 12 on read. The prefix letter
 * therefore gives the position in both lists: A is index 0 and M is index 12. The read returns
 * null, not an empty list, when the table has no rows.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.PreventUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @use 防作弊信息
 * 
 */
public class PreventUserInfoDbService {
	private SQLiteDatabase db;

	public PreventUserInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * 添加PREVENT_USER_INFO 表的信息
	 * 
	 * @param preventuserinfo
	 */
	public void insertPreventUserInfo(PreventUserInfo preventuserinfo) {
		// getE_network fills the netType column, and each of the other getters feeds the column
		// whose name follows its prefix.
		Object[] args = { preventuserinfo.getA_datatype(),
				preventuserinfo.getB_userid(),
				preventuserinfo.getC_username(),
				preventuserinfo.getD_appkey(),
				preventuserinfo.getE_network(),
				preventuserinfo.getF_system(),
				preventuserinfo.getG_model(),
				preventuserinfo.getH_systemversion(),
				preventuserinfo.getI_appversion(),
				preventuserinfo.getJ_operator(),
				preventuserinfo.getK_latitude(),
				preventuserinfo.getL_deviceid(),
				preventuserinfo.getM_operatedate() };

		String sql = "insert into PREVENT_USER_INFO(datatype, userid, username, appkey, netType, system, model, systemversion, appversion,"
				+ " operator, latitude, deviceid, operatedate) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// Failures are printed and not rethrown, so a failed insert is invisible to the caller.
		try {
			this.db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询PREVENT_USER_INFO表的信息，没有记录时返回null
	 */
	public List<PreventUserInfo> getPreventUserInfos() {
		// This stays null unless at least one row is read, and callers must handle that null.
		List<PreventUserInfo> preventUserInfos = null;
		PreventUserInfo preventUserInfo;
		String sql = "select datatype, userid, username, appkey, netType, system, model, systemversion, appversion,"
				+ " operator, latitude, deviceid, operatedate from PREVENT_USER_INFO";
		Cursor cursor = db.rawQuery(sql, null);
		// getCount is checked first, so an empty table leaves the result null instead of creating
		// an empty list.
		if (cursor != null && cursor.getCount() > 0) {
			preventUserInfos = new ArrayList<PreventUserInfo>();
			while (cursor.moveToNext()) {
				preventUserInfo = new PreventUserInfo();
				preventUserInfo.setA_datatype(cursor.getString(0));
				preventUserInfo.setB_userid(cursor.getString(1));
				preventUserInfo.setC_username(cursor.getString(2));
				preventUserInfo.setD_appkey(cursor.getString(3));
				preventUserInfo.setE_network(cursor.getString(4));
				preventUserInfo.setF_system(cursor.getString(5));
				preventUserInfo.setG_model(cursor.getString(6));
				preventUserInfo.setH_systemversion(cursor.getString(7));
				preventUserInfo.setI_appversion(cursor.getString(8));
				preventUserInfo.setJ_operator(cursor.getString(9));
				preventUserInfo.setK_latitude(cursor.getString(10));
				preventUserInfo.setL_deviceid(cursor.getString(11));
				preventUserInfo.setM_operatedate(cursor.getString(12));
				preventUserInfos.add(preventUserInfo);
			}
		}
		// The cursor is closed on both the empty and the non-empty path.
		if (cursor != null) {
			cursor.close();
		}
		return preventUserInfos;
	}

	/**
	 * 删除PREVENT_USER_INFO表中的数据
	 */
	public void clearTablePreventUserInfo() {
		try {
			db.execSQL("delete from PREVENT_USER_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
