package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.CourseStore;
import com.obdera.frame.db.DatabaseUtil;

import java.util.ArrayList;

/**
 * 收藏表操作dao
 */
public class FavoriteDao {
	/**
	 * The context is not used; every method is static and goes through the shared DatabaseUtil
	 * instance.
	 */
	public FavoriteDao(Context context) {
	}

	/**
	 * 检查课件 是否已收藏
	 * 
	 * @param videoId
	 * @param pointId
	 * @param cwareId
	 * @param userId
	 * @return
	 */
	public static boolean isFavorite(String videoId, String pointId, String cwareId, String userId) {
		boolean result = false;
		// A row counts as a favorite only when all four values match, and pointId is compared
		// against the chapterid column.
		String sql = "select _id from c_favorite where videoid = ? and chapterid = ? and cwareid = ? and userid = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { videoId, pointId, cwareId, userId });
		if (cursor!= null && cursor.getCount() >0){
			result = true;
			cursor.close();
		}else{
			cursor.close();
		}
		return result;
	}

	/**
	 * 添加课件 到收藏列表
	 * 
	 * @param videoId
	 * @param videoName
	 * @param pointId
	 * @param userId
	 * @param cwareId
	 * @param subjectId
	 */
	public static void addFavorite(String videoId, String videoName, String pointId, String userId, String cwareId,
			String subjectId) {

		try {
			// Each call inserts a new row without first checking for an existing one.
			String sql = "insert into c_favorite(videoid,videoname,chapterid,userid,cwareid,subjectid) values(?,?,?,?,?,?)";
			DatabaseUtil.getInstance().execSQL(sql, new Object[] { videoId, videoName, pointId, userId, cwareId, subjectId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除收藏课件
	 * 
	 * @param videoId
	 * @param pointId
	 * @param userId
	 * @param cwareId
	 */
	public static void removeFavorite(String videoId, String pointId, String userId, String cwareId) {
		try {
			String sql = "delete from c_favorite where videoid = ? and chapterid = ? and userid = ? and cwareid = ?";
			DatabaseUtil.getInstance().execSQL(sql, new Object[] { videoId, pointId, userId, cwareId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前用户某科目下所有收藏记录
	 * 
	 * @param userId
	 * @param subjectId
	 * @return
	 */
	public static ArrayList<CourseStore> getFavoriteList(String userId, String subjectId) {
		// The inner join leaves out favorites whose subjectid has no C_SUBJECT row. Ordering by
		// _id desc lists the newest favorite first.
		String sql = "select a.videoname,a.subjectid,a.cwareid,a.chapterid,a.videoid ,b.subjectname "
				+ "from C_FAVORITE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a._id desc";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { userId, subjectId });
		ArrayList<CourseStore> list = new ArrayList<CourseStore>();
		while (cursor.moveToNext()) {
			CourseStore item = new CourseStore();
			item.setPointName(cursor.getString(0));
			item.setSubjectid(cursor.getString(1));
			item.setCwareid(cursor.getString(2));
			item.setChapterid(cursor.getString(3));
			item.setVideoid(cursor.getString(4));
			item.setSubjectName(cursor.getString(5));
			// The label comes from the userId argument, not from a column of the row.
			item.setUserid(userId);
			list.add(item);
		}
		cursor.close();
		return list;
	}
}
