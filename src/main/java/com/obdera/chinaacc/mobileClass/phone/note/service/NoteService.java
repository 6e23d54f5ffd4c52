/*
 * Reads and writes the c_note table through the shared DatabaseUtil instance; the constructor
 * ignores its Context, and no state is kept between calls. Writes run one parameterized statement
 * per note and catch any exception, printing it. Reads join C_NOTE to C_SUBJECT on subjectid,
 * newest updatetime first, and map each row into a Note. A Note's pointName and creatTime go to
 * the videoname and updatetime columns on insert and come back the same way on select. SQLite
 * table names ignore case, so c_note and C_NOTE are the same table.
 */
package com.obdera.chinaacc.mobileClass.phone.note.service;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoIDs;
import com.obdera.frame.db.DatabaseUtil;

import java.util.ArrayList;

public class NoteService {

	public NoteService(Context context) {
		
		
	}
	
	
	//插入一条笔记
	public void insertNote(String subjectid,String cwareid,String videoid,
							String userid, String videoname,String content,String updatetime){
		try{
			String[] arg = {subjectid,cwareid,videoid,userid,
							videoname,content,updatetime};
			String sql = "insert into c_note(subjectid,cwareid,videoid,userid,videoname,content,updatetime) values(?,?,?,?,?,?,?)";
			DatabaseUtil.getInstance().execSQL(sql, arg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	//批量插入笔记
	public void insertMoreNote(ArrayList<Note> notes){
		try{
			// Each note gets its own execSQL. An exception stops the loop at that note, and the
			// remaining notes are not inserted.
			for (Note note : notes) {
				String[] arg = {note.getSubjectid(),note.getCwareid(),note.getVideoid(),note.getUserid(),
						note.getPointName(),note.getNoteContent(),note.getCreatTime()};
				String sql = "insert into c_note(subjectid,cwareid,videoid,userid,videoname,content,updatetime) values(?,?,?,?,?,?,?)";
				DatabaseUtil.getInstance().execSQL(sql, arg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
		
	//批量删除笔记
	public void deleteMoreNote(ArrayList<Note> notes){
		try{
			for (Note note : notes) {
				// The argument order must match the placeholders: videoid, subjectid, userid,
				// cwareid.
				String[] arg = {note.getVideoid(),note.getSubjectid(),note.getUserid(),note.getCwareid()};
				String sql = "delete from c_note where videoid = ? and subjectid = ? and userid = ? and cwareid = ?";
				DatabaseUtil.getInstance().execSQL(sql, arg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//批量删除笔记
	public void deleteMoreNote(String uid,ArrayList<VideoIDs> videoIDs){
		try{
			for (VideoIDs videoID : videoIDs) {
				String[] arg = {videoID.getVideoID(),uid,videoID.getCwareID()};
				// Unlike the other deletes, subjectid is not matched, so a note under any subject
				// with this video, user and courseware is removed.
				String sql = "delete from c_note where videoid = ? and userid = ? and cwareid = ?";
				DatabaseUtil.getInstance().execSQL(sql, arg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		
	//根据videoid ,subjectid ,用户id ,cwareid 删除笔记
	public void deleteNote(String videoid,String subjectid,String userid,String cwareid){
		try{
			String[] arg = {videoid,subjectid,userid,cwareid};
			String sql = "delete from c_note where videoid = ? and subjectid = ? and userid = ? and cwareid = ?";
			DatabaseUtil.getInstance().execSQL(sql, arg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//根据用户id删除所有笔记
	public  void deleteAllNote(String userid){
		try{
			String[] arg ={userid};
			String sql = "delete from c_note where userid = ?";
			DatabaseUtil.getInstance().execSQL(sql, arg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//查询某个用户的所有笔记   传入用户id
	public ArrayList<Note> selectAllNote(String userid){
		
		// Because of the inner join, notes whose subjectid has no row in C_SUBJECT are not
		// returned.
		String sql="select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime ,b.subjectname from C_NOTE as a " +
				"inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid order by a.updatetime desc;";
		String[] arg = {userid};
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<Note> notes = new ArrayList<Note>();
		while(cursor.moveToNext()){
			Note note = new Note();
			note.setSubjectid(cursor.getString(0));
			note.setCwareid(cursor.getString(1));
			note.setVideoid(cursor.getString(2));
			note.setPointName(cursor.getString(3));
			note.setNoteContent(cursor.getString(4));
			note.setCreatTime(cursor.getString(5));
			// List results wrap the subject name in 《》; selectOneNote returns it bare.
			note.setSubjectName("《"+cursor.getString(6)+"》");
			// The query does not select userid, so it is filled from the argument.
			note.setUserid(userid);
			notes.add(note);
		}
		cursor.close();
		return notes;
	}
	//根据subjectid 查询某一科的笔记   传入 用户id和subjectid
	public ArrayList<Note> selectNoteBySb(String userid,String subjectid){
		
		String sql="select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime ,b.subjectname from C_NOTE as a " +
				"inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a.updatetime desc;";
		String[] arg = {userid,subjectid};
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<Note> notes = new ArrayList<Note>();
		while(cursor.moveToNext()){
			Note note = new Note();
			note.setSubjectid(cursor.getString(0));
			note.setCwareid(cursor.getString(1));
			note.setVideoid(cursor.getString(2));
			note.setPointName(cursor.getString(3));
			note.setNoteContent(cursor.getString(4));
			note.setCreatTime(cursor.getString(5));
			note.setSubjectName("《"+cursor.getString(6)+"》");
			note.setUserid(userid);
			notes.add(note);
		}
		cursor.close();
		return notes;
	}
	//查询单条笔记 传入 用户id、subjectid、cwareid和videoid
	public Note selectOneNote(String userid,String subjectid,String cwareid,String videoId){
			
			String sql="select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime ,b.subjectname from C_NOTE as a " +
					"inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.cwareid = ? and a.videoId = ? and a.subjectid = b.subjectid order by a.updatetime desc;";
			String[] arg = {userid,subjectid,cwareid,videoId};
			Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			Note note = null;
			// Returns null when no row matches.
			if (cursor!=null&&cursor.getCount()>0) {
				if (cursor.moveToFirst()) {
					note = new Note();
					note.setSubjectid(cursor.getString(0));
					note.setCwareid(cursor.getString(1));
					note.setVideoid(cursor.getString(2));
					note.setPointName(cursor.getString(3));
					note.setNoteContent(cursor.getString(4));
					note.setCreatTime(cursor.getString(5));
					note.setSubjectName(cursor.getString(6));
					note.setUserid(userid);
				}
			}
			cursor.close();
			return note;
		}
	//查询笔记对应科目id
	public ArrayList<String> selectSubjectIDs(String uid){
		// Reads C_NOTE alone, so unlike the joined queries it also lists subject IDs that have no
		// C_SUBJECT row.
		String sql = "select distinct subjectid from C_NOTE where userid = ?";
		String[] arg ={uid};
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<String> SubjectIDs = new ArrayList<String>();
		while(cursor.moveToNext()){
			String SubjectID = cursor.getString(0);
			SubjectIDs.add(SubjectID);
		}
		cursor.close();
		return SubjectIDs;
	}
}
