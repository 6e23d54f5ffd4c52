/*
 * Stores note records in the NOTE_INFO table of the SQLite database returned by
 * DbHelper.getInstance, reads every stored note back as NoteInfo objects, and empties the table.
 * The insert and the select name the same thirteen columns in the same order. If a column is added
 * or moved, the positional ? arguments and the cursor indexes 0 to 12 must change together with
 * both column lists.
 */
package com.obdera.analysis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.entity.NoteInfo;

import java.util.ArrayList;

public class NoteInfoDbService {
	private SQLiteDatabase db;

	public NoteInfoDbService(Context context) {
		this.db = DbHelper.getInstance(context);
	}

	/**
	 * note_info 表添加
	 * 
	 * @param noteinfo
	 */
	public void insertNoteInfo(NoteInfo noteinfo) {
		// Argument order must match the column list in the insert statement below: the first value
		// binds to datatype, and so on through the thirteenth value, which binds to deviceid.
		Object[] args = { noteinfo.getDatatype(), noteinfo.getUserid(),
				noteinfo.getCwareid(), noteinfo.getVideoid(),
				noteinfo.getPlayposition(), noteinfo.getNotecontent(),
				noteinfo.getJyid(), noteinfo.getRequestutl(),
				noteinfo.getWebsite(), noteinfo.getOperdate(),
				noteinfo.getLatitude(), noteinfo.getAppkey(),
				noteinfo.getDeviceid() };
		String sql = "insert into NOTE_INFO(datatype, userid, cwareid, videoid, playposition, notecontent, jyid, requestutl,"
				+ "website, operdate, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// Any failure, such as a missing table or an unknown column, is printed and dropped, so
		// the caller gets no sign that the row was not stored.
		try {
			db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询note_info 表的信息
	 */
	public ArrayList<NoteInfo> getNoteInfos() {

		// This stays null when the query finds no rows, so callers must check for null rather than
		// for an empty list.
		ArrayList<NoteInfo> notelist = null;

		NoteInfo noteinfo;

		String sql = "select datatype, userid, cwareid, videoid, playposition, notecontent,"
				+ " jyid, requestutl,website, operdate, latitude, appkey, deviceid from NOTE_INFO";

		Cursor c = this.db.rawQuery(sql, null);

		if (c != null && (c.getCount() > 0)) {

			notelist = new ArrayList<NoteInfo>();
			// Each field is read as a string by index, and the index is the column's position in
			// the select list above; for example, index 9 is operdate.
			while (c.moveToNext()) {
				noteinfo = new NoteInfo();
				noteinfo.setDatatype(c.getString(0));
				noteinfo.setUserid(c.getString(1));
				noteinfo.setCwareid(c.getString(2));
				noteinfo.setVideoid(c.getString(3));
				noteinfo.setPlayposition(c.getString(4));
				noteinfo.setNotecontent(c.getString(5));
				noteinfo.setJyid(c.getString(6));
				noteinfo.setRequestutl(c.getString(7));
				noteinfo.setWebsite(c.getString(8));
				noteinfo.setOperdate(c.getString(9));
				noteinfo.setLatitude(c.getString(10));
				noteinfo.setAppkey(c.getString(11));
				noteinfo.setDeviceid(c.getString(12));
				notelist.add(noteinfo);
			}
		}
		// The cursor is closed whether or not any rows were found.
		if (c != null) {
			c.close();
		}
		return notelist;
	}

	/**
	 * 删除NOTE_INFO 表记录
	 */
	public void clearTableNoteInfo() {
		try {
			db.execSQL("delete from NOTE_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
