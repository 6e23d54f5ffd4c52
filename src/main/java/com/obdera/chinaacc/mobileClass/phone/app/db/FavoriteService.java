/*
 * Stores a user's favourite videos in the c_favorite table through the shared DatabaseUtil
 * instance. Its static methods test, add and remove a favourite, list a user's favourites, and
 * list the subjects those favourites cover. Arguments are bound as ? parameters, and each reading
 * method closes its cursor before returning. The constructor keeps no state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.CourseStore;
import com.obdera.frame.db.DatabaseUtil;

import java.util.ArrayList;

public class FavoriteService {
	public FavoriteService(Context context) {
	}

	/**
	 * A favourite is keyed on all four ids. Returns false when the query gives no cursor or zero
	 * rows, and true for one or more matches.
	 */
	public static boolean hasFavorite(String videoid, String chapterid,
			String cwareid, String userid) {
		boolean flag = true;
		String sql = "select _id from c_favorite where videoid = ? and chapterid = ? and cwareid = ? and userid = ?";
		String[] arg = { videoid, chapterid, cwareid, userid };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor == null || cursor.getCount() <= 0) {
			flag = false;
		}
		if (cursor != null) {
			cursor.close();
		}
		return flag;
	}

	/**
	 * Inserts without checking for an existing row, so hasFavorite is the way to avoid a
	 * duplicate. A SQL failure is printed and swallowed, and the caller gets no signal.
	 */
	public static void insertFavorite(String videoid, String videoname,
			String chapterid, String userid, String cwareid, String subjectid) {
		String sql = "insert into c_favorite(videoid,videoname,chapterid,userid,cwareid,subjectid) values(?,?,?,?,?,?)";
		String[] arg = { videoid, videoname, chapterid, userid, cwareid,
				subjectid };
		try {
			DatabaseUtil.getInstance().execSQL(sql, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parameters take userid before cwareid, matching the WHERE placeholders. Every matching row
	 * is removed, duplicates included.
	 */
	public static void deleteFavorite(String videoid, String chapterid,
			String userid, String cwareid) {
		String sql = "delete from c_favorite where videoid = ? and chapterid = ? and userid = ? and cwareid = ?";
		String[] arg = { videoid, chapterid, userid, cwareid };
		try {
			DatabaseUtil.getInstance().execSQL(sql, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The inner join drops favourites whose subjectid has no C_SUBJECT row, so the list can be
	 * shorter than the user's c_favorite rows. Results come highest _id first.
	 */
	public static ArrayList<CourseStore> selectUserFavorite(String userid) {
		String sql = "select a.videoname,a.subjectid,a.cwareid,a.chapterid,a.videoid ,b.subjectname "
				+ "from C_FAVORITE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid order by a._id desc";
		String[] arg = { userid };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<CourseStore> courses = new ArrayList<CourseStore>();
		// Indexes follow the select list: 0 (videoname) becomes the point name and 5 the joined
		// subject name. userid is not selected, so it is copied from the argument.
		while (cursor.moveToNext()) {
			CourseStore course = new CourseStore();
			course.setPointName(cursor.getString(0));
			course.setSubjectid(cursor.getString(1));
			course.setCwareid(cursor.getString(2));
			course.setChapterid(cursor.getString(3));
			course.setVideoid(cursor.getString(4));
			course.setSubjectName(cursor.getString(5));
			course.setUserid(userid);
			courses.add(course);
		}
		cursor.close();
		return courses;
	}

	public static ArrayList<CourseStore> selectFavoriteBySb(String userid,
			String subjectid) {
		String sql = "select a.videoname,a.subjectid,a.cwareid,a.chapterid,a.videoid ,b.subjectname "
				+ "from C_FAVORITE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a._id desc";
		String[] arg = { userid, subjectid };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<CourseStore> courses = new ArrayList<CourseStore>();
		while (cursor.moveToNext()) {
			CourseStore course = new CourseStore();
			course.setPointName(cursor.getString(0));
			course.setSubjectid(cursor.getString(1));
			course.setCwareid(cursor.getString(2));
			course.setChapterid(cursor.getString(3));
			course.setVideoid(cursor.getString(4));
			course.setSubjectName(cursor.getString(5));
			course.setUserid(userid);
			courses.add(course);
		}
		cursor.close();
		return courses;
	}

	/**
	 * distinct yields each subject once: five favourites in two subjects give two ids. No join
	 * applies here, so ids absent from C_SUBJECT still appear.
	 */
	public static ArrayList<String> selectSubjectIDs(String uid) {
		String sql = "select distinct subjectid from C_FAVORITE where userid = ?";
		String[] arg = { uid };
		String SubjectID = "";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<String> SubjectIDs = new ArrayList<String>();
		while (cursor.moveToNext()) {
			SubjectID = cursor.getString(0);
			SubjectIDs.add(SubjectID);
		}
		cursor.close();
		return SubjectIDs;
	}
}
