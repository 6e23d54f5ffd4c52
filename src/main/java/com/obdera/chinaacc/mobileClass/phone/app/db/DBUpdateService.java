/*
 * Writes courses, videos, downloads, play history, notes and centers into the local database
 * through the shared DatabaseUtil instance. Most save methods do an upsert. They build one
 * ContentValues row, try an update keyed on the row's identifying columns, and insert the same
 * values when the update reports zero or fewer rows. The delete methods remove rows by owner or
 * parent id. deleteSubjects keeps only subjects still bound in c_user_major_subject, so bindings
 * must be written or cleared before it runs. Video rows store each media URL encrypted with
 * Constants.ANDROID_ID as the key.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;

import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.lib.crypto.AES;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.Date;

/**
 * 更新或添加课程数据库
 * 
 */
public class DBUpdateService {
	/**
	 * Upserts one major keyed by majorid. The same ContentValues serve both the update and the
	 * fallback insert, so a new row and a refreshed row end up with identical columns.
	 */
	public static void updateMajor(Major major){
		String table = "c_major";
		String where = "majorid= ?";
		String[] whereValue = { major.getMajorid() };
		ContentValues cv = new ContentValues();
		cv.put("majorid", major.getMajorid());
		cv.put("majorname", major.getMajorname());
		cv.put("sequence", major.getSequence());
		// 更新
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);
		// 插入
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
	/**
	 * Clears the whole c_major table. Returns true only when no row was removed, so an already
	 * empty table gives true and a successful wipe gives false.
	 */
	public static boolean deleteMajors() {
		String table = "c_major";
		int rec = DatabaseUtil.getInstance().delete(table, null, null);
		return rec <= 0;
	}
	/**
	 * The subquery spares any subject still bound to some user. Calling deleteMySubjects first
	 * therefore lets this drop the subjects that only that user held.
	 */
	public static void deleteSubjects(){//删除没有和用户绑定的课
		String sql="delete from c_subject where subjectid not in (select subjectid from c_user_major_subject)";
		DatabaseUtil.getInstance().execSQL(sql);
	}
	/**
	 * Removes every subject binding of one user but leaves c_subject rows in place. Pair it with
	 * deleteSubjects to drop subjects that are now unbound.
	 */
	public static void deleteMySubjects(String userid){
		String[] whereValue = {userid};
		String sql="delete from c_user_major_subject where userid = ?";
		DatabaseUtil.getInstance().execSQL(sql,whereValue);
	}
	/**
	 * Uses the same key as updateSubject but writes only majorid, subjectid, name and sequence. On
	 * an existing row, price, payed and abouturl keep their stored values.
	 */
	public static void updateMySubject(Subject subject) {
		String table = "c_subject";

		String where = "subjectid= ?";
		String[] whereValue = { subject.getSubjectid() };
		ContentValues cv = new ContentValues();
		cv.put("majorid", subject.getMajorid());
		cv.put("subjectid", subject.getSubjectid());
		cv.put("subjectname", subject.getSubjectname());
		cv.put("sequence", subject.getSequence());
		// 更新
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);
		// 插入
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Binding rows are keyed on majorid, subjectid and userid together, so one subject held by two
	 * users gives two rows. Each call refreshes the download flag and the end date.
	 */
	public static void updateMyUserSubject(Subject subject,String userid) {
		
		String table = "c_user_major_subject";
		String where = "majorid = ? and subjectid= ? and userid = ?";
		String[] whereValue = { subject.getMajorid(),subject.getSubjectid(),userid };
		ContentValues cv = new ContentValues();
		cv.put("majorid", subject.getMajorid());
		cv.put("subjectid", subject.getSubjectid());
		cv.put("userid", userid);
		cv.put("allowdownload", subject.getDownloadopen());
		cv.put("enddate", subject.getEndtime());
		// 更新
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);
		// 插入
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Full subject upsert keyed on subjectid alone that also writes price, payed and abouturl.
	 * Because majorid is not in the key, a matching row takes the majorid of the incoming subject.
	 */
	public static void updateSubject(Subject subject) {
		String table = "c_subject";
		String where = "subjectid= ?";
		String[] whereValue = { subject.getSubjectid() };
		ContentValues cv = new ContentValues();
		cv.put("majorid", subject.getMajorid());
		cv.put("subjectid", subject.getSubjectid());
		cv.put("subjectname", subject.getSubjectname());
		cv.put("sequence", subject.getSequence());
		cv.put("price", subject.getPrice());
		cv.put("payed", subject.getPayed());
		cv.put("abouturl", subject.getAbouturl());
		// 更新
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);
		// 插入
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Drops every courseware row of one subject. Chapters and videos stored by cwareid are left
	 * for deleteChapterAndVideo.
	 */
	public static void deleteCware(String subjectid) {
		String sql = "delete from  c_cware where subjectid = ?";
		String[] whereArgs = { subjectid };
		DatabaseUtil.getInstance().execSQL(sql, whereArgs);
	}

	/**
	 * Courseware is keyed on subjectid plus cwareid, so the same cwareid under two subjects is
	 * stored as two rows.
	 */
	public static void updateCware(Cware cware) {
		String table = "c_cware";
		String where = "subjectid = ? and cwareid= ?";
		String[] whereValue = { cware.getSubjectid(), cware.getCwareID() };
		ContentValues cv = new ContentValues();
		cv.put("boardID", cware.getBoardID());
		cv.put("subjectid", cware.getSubjectid());// 课程ID
		cv.put("cwid", cware.getCwID());// 课件类别ID
		cv.put("cwareid", cware.getCwareID());// 课件ID
		cv.put("cwarename", cware.getCwareName());// 课件名称
		cv.put("cwareurl", cware.getCwareUrl());// 课件网址
		cv.put("classname", cware.getClassName());// 课件类别名称
		cv.put("teachername", cware.getTeacherName());// 授课老师名称
		cv.put("sequence", cware.getSequence()); // 排序
		cv.put("moblieopen", cware.getMobileOpen()); // 手机端课件开放状态
		cv.put("cwareimg", cware.getCwareImg()); // 课件层显示图片

		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);

		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Chapter ids are scoped to one courseware, so equal chapter ids in different coursewares
	 * never overwrite each other; a matching pair only gets a new name and sequence.
	 */
	public static void updateVideoChapter(VideoChapter videoChapter) {
		String table = "c_videochapter";
		// 更新条件--代表查询课件下的一章是否已经存在
		String where = "cwareid= ? and chapterid = ?";
		String[] whereValue = { videoChapter.getCwareId(),
				videoChapter.getChapterId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", videoChapter.getCwareId());// 所属课件ID
		cv.put("chapterid", videoChapter.getChapterId());// 章ID
		cv.put("chaptername", videoChapter.getChapterName());// 章名称
		cv.put("sequence", videoChapter.getSequence()); // 章排序
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);

		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Removes only this courseware's videos whose demotype is 0, keeping rows with any other
	 * demotype, and then removes all of its chapters. Both deletes reuse the same one-element
	 * argument array.
	 */
	public static void deleteChapterAndVideo(String cwareid) {
		String table = "c_video";
		String where = "cwareid= ? and demotype = 0";
		String[] whereValue = { cwareid };
		DatabaseUtil.getInstance().delete(table, where, whereValue);
		table = "c_videochapter";
		where = "cwareid= ?";
		DatabaseUtil.getInstance().delete(table, where, whereValue);
	}

	/**
	 * First points any matching download row at the video's current chapter, then saves the video
	 * itself. Any getType other than "1", including null, takes the bought-video path.
	 */
	public static void updateVideo(Video video,
			String getType) {
		// getType 1是试听
		updateDownload(video.getCwareID(),video.getChapterID(),video.getVideoId());
		if ("1".equals(getType)) {
			updateFreeVideo(video);
		}else{
			updateBuyedVideo(video);
		}
	}
	/**
	 * Update only: when no c_download row has this cwareid and videoid, nothing is written. userid
	 * is not in the key, so the download rows of every user for that pair get the new chapterid.
	 */
	public static void updateDownload(String CwareID, String chapterid,String videoid){
		String table = "c_download";
		String where = "cwareid= ? and videoid = ?";
		String[] whereValue = { CwareID,videoid };
		ContentValues cv = new ContentValues();
		cv.put("chapterid", chapterid);
		DatabaseUtil.getInstance().update(table, cv, where,whereValue);
	}
	/**
	 * Each of the six media URLs is encrypted with Constants.ANDROID_ID as the key. An empty URL
	 * or a failed encryption stores an empty string, so an update overwrites every URL column,
	 * even ones the new data lacks.
	 */
	public static void updateBuyedVideo(Video video){
		String table = "c_video";
		String where = "cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereValue = { video.getCwareID(), video.getChapterID(),
				video.getVideoId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", video.getCwareID());// 所属课件ID
		cv.put("chapterid", video.getChapterID());// 所属 章ID
		cv.put("videoid", video.getVideoId());
		cv.put("videoname", video.getVideoName());
		cv.put("pointid", video.getPointid());
		cv.put("pointname", video.getPointname());
		cv.put("videolen", video.getLength());
		cv.put("videotype", video.getVideoType());
		if (StringUtil.isNotNull(video.getVideoUrl())) {
			try {
				cv.put("videourl",AES.encrypt( Constants.ANDROID_ID, video.getVideoUrl()));
			} catch (Exception e) {
				cv.put("videourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("videourl", "");
		}
		if (StringUtil.isNotNull(video.getAudioUrl())) {
			try {
				cv.put("audiourl",
						AES.encrypt(Constants.ANDROID_ID, video.getAudioUrl()));
			} catch (Exception e) {
				cv.put("audiourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("audiourl", "");
		}
		if (StringUtil.isNotNull(video.getAudioZipUrl())) {
			try {
				cv.put("zipaudiourl", AES.encrypt(Constants.ANDROID_ID,
						video.getAudioZipUrl()));
			} catch (Exception e) {
				cv.put("zipaudiourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipaudiourl", "");
		}
		if (StringUtil.isNotNull(video.getVideoZipUrl())) {
			try {
				cv.put("zipvideourl", AES.encrypt(Constants.ANDROID_ID,
						video.getVideoZipUrl()));
			} catch (Exception e) {
				cv.put("zipvideourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipvideourl", "");
		}
		if (StringUtil.isNotNull(video.getVideoHdUrl())) {
			try {
				cv.put("videoHDurl",
						AES.encrypt(Constants.ANDROID_ID, video.getVideoHdUrl()));
			} catch (Exception e) {
				cv.put("videoHDurl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("videoHDurl", "");
		}
		if (StringUtil.isNotNull(video.getVideoHdZipUrl())) {
			try {
				cv.put("zipvideohdurl", AES.encrypt(Constants.ANDROID_ID,
						video.getVideoHdZipUrl()));
			} catch (Exception e) {
				cv.put("zipvideohdurl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipvideohdurl", "");
		}
		cv.put("sequence", video.getSequence()); // 视频排序
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);

		if (result <= 0) {

			// demotype is added only on the insert path, so an update never changes the demotype
			// of an existing row. For example, a row first saved through updateFreeVideo keeps the
			// demotype it got there.
			cv.put("demotype", video.getDemotype());
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
	/**
	 * Unlike updateBuyedVideo, this writes demotype on every save. It puts a URL column only when
	 * that URL is present and encrypts, so an update leaves the stored value untouched when the
	 * new one is missing or fails.
	 */
	public static void updateFreeVideo(Video video){
		String table = "c_video";
		String where = "cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereValue = { video.getCwareID(), video.getChapterID(),
				video.getVideoId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", video.getCwareID());// 所属课件ID
		cv.put("chapterid", video.getChapterID());// 所属 章ID
		cv.put("videoid", video.getVideoId());
		cv.put("videoname", video.getVideoName());
		cv.put("pointid", video.getPointid());
		cv.put("pointname", video.getPointname());
		cv.put("demotype", video.getDemotype());
		cv.put("videolen", video.getLength());
		cv.put("videotype", video.getVideoType());
		// These are held outside the ContentValues so the insert branch can fill all six URL
		// columns, with an empty value wherever a URL was missing or failed to encrypt.
		String videoUrl = "";
		String audioUrl = "";
		String zipaudioUrl = "";
		String zipviodeUrl = "";
		String videoHDurl = "";
		String zipvideohdurl = "";
		if (StringUtil.isNotNull(video.getVideoUrl())) {
			try {
				videoUrl = AES.encrypt(Constants.ANDROID_ID,
						video.getVideoUrl());
				cv.put("videourl", videoUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (StringUtil.isNotNull(video.getAudioUrl())) {
			try {
				audioUrl = AES.encrypt(Constants.ANDROID_ID,
						video.getAudioUrl());
				cv.put("audiourl", audioUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (StringUtil.isNotNull(video.getAudioZipUrl())) {
			try {
				zipaudioUrl = AES.encrypt(Constants.ANDROID_ID,
						video.getAudioZipUrl());
				cv.put("zipaudiourl", zipaudioUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (StringUtil.isNotNull(video.getVideoZipUrl())) {
			try {
				zipviodeUrl = AES.encrypt(Constants.ANDROID_ID,
						video.getVideoZipUrl());
				cv.put("zipvideourl", zipviodeUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (StringUtil.isNotNull(video.getVideoHdUrl())) {
			try {
				videoHDurl = AES.encrypt(Constants.ANDROID_ID,
						video.getVideoHdUrl());
				cv.put("videoHDurl", videoHDurl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (StringUtil.isNotNull(video.getVideoHdZipUrl())) {
			try {
				zipvideohdurl = AES.encrypt(Constants.ANDROID_ID,
						video.getVideoHdZipUrl());
				cv.put("zipvideohdurl", zipvideohdurl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cv.put("sequence", video.getSequence()); // 视频排序
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);

		if (result <= 0) {
			// Only new rows get every URL column set. For example, a video with just a video URL
			// is inserted with the other five URL columns empty.
			cv.put("videourl", videoUrl);
			cv.put("audiourl", audioUrl);
			cv.put("zipvideourl", zipviodeUrl);
			cv.put("zipaudiourl", zipaudioUrl);
			cv.put("videoHDurl", videoHDurl);
			cv.put("zipvideohdurl", zipvideohdurl);
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
	/**
	 * 插入下载表
	 */
	public static void updateDownload(String subjectid,String CwareID, String chapterid,
			String videoid, int mediaType, String uid, String saveDir) {
		// userid is not part of the match key, so an existing row for these four ids is rewritten
		// with the caller's uid, media type and save path.
		String table = "c_download";
		String where = "subjectid = ? and cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereValue = { subjectid ,CwareID, chapterid, videoid };

		ContentValues cv = new ContentValues();
		cv.put("subjectid", subjectid);
		cv.put("cwareid", CwareID);
		cv.put("chapterid", chapterid);
		cv.put("videoid", videoid);
		cv.put("userid", uid);
		cv.put("downloadtype", mediaType);
		cv.put("path", saveDir);
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);
		// 插入
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
	
	/**
	 * 插入历史表
	 */
	public static void updateHistory(String subjectid, String CwareID,
			String chapterid, String videoid, int position, String uid) {
		// One history row per subject, courseware, chapter and video. Each save overwrites
		// lastplayposition and stamps updatetime with the current time as formatted by DateUtil.
		String table = "c_history";

		String where = "subjectid = ? and cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereValue = { subjectid, CwareID, chapterid, videoid };
		
		ContentValues cv = new ContentValues();
		cv.put("subjectid", subjectid);
		cv.put("cwareid", CwareID);
		cv.put("chapterid", chapterid);
		cv.put("videoid", videoid);
		cv.put("userid", uid);
		cv.put("lastplayposition", position);
		cv.put("updatetime", DateUtil.getString(new Date()));
		// 更新
		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);
		// 插入
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
	/**
	 * 笔记表
	 * @param note
	 */
	public static void updateNote(Note note) {
		// Notes are keyed by subject, courseware, video and user, so each user has at most one
		// note per video. The videoname column takes the point name and updatetime takes the
		// creation time.
		String table = "c_note";
		String where = "subjectid = ? and cwareid= ? and videoid = ? and userid = ?";
		String[] whereValue = { note.getSubjectid(), note.getCwareid(),
				note.getVideoid(), note.getUserid() };
		ContentValues cv = new ContentValues();
		cv.put("subjectid", note.getSubjectid());
		cv.put("cwareid", note.getCwareid());
		cv.put("videoid", note.getVideoid());
		cv.put("videoname", note.getPointName());
		cv.put("userid", note.getUserid());
		cv.put("content", note.getNoteContent());
		cv.put("updatetime", note.getCreatTime());

		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);

		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
	
	/**
	 * Returns true only when no matching note was deleted, so false means the note existed and was
	 * removed.
	 */
	public static boolean deleteNote(Note note) {
		String table = "c_note";
		String where = "subjectid = ? and cwareid= ? and videoid = ? and userid = ?";
		String[] whereValue = { note.getSubjectid(), note.getCwareid(),
				note.getVideoid(), note.getUserid() };
		int rec = DatabaseUtil.getInstance().delete(table, where, whereValue);
		return rec <= 0;
	}

	/**
	 * Removes all notes of one user, with the same return rule as deleteNote: true when nothing
	 * was removed.
	 */
	public static boolean deleteNotes(String userid) {
		String table = "c_note";
		String where = "userid = ?";
		String[] whereValue = { userid };
		int rec = DatabaseUtil.getInstance().delete(table, where, whereValue);
		return rec <= 0;
	}

	/**
	 * 更新中心
	 * 
	 * @param center
	 */
	public static void updateCenter(Center center) {
		// Centers are keyed per centerID, course and user, so a center listed for two users is
		// stored twice. siteCourseId is written but is not part of the key.
		String table = "qz_center";
		String where = "centerID= ? and courseId = ? and userID = ?";
		String[] whereValue = { center.getCenterID(), center.getCourseId(), center.getUserID() };
		ContentValues cv = new ContentValues();
		cv.put("siteCourseId", center.getSiteCourseId());
		cv.put("centerID", center.getCenterID());
		cv.put("centerName", center.getCenterName());
		cv.put("courseId", center.getCourseId());
		cv.put("userID", center.getUserID());
		cv.put("sequence", center.getSequence());

		int result = DatabaseUtil.getInstance().update(table, cv, where,
				whereValue);

		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
	
	/**
	 * 删除中心
	 */
	public static void deleteCenter(String courseId, String userId) {
		// Removes every center of one course for one user, whatever its centerID.
		String table = "qz_center";
		String where = "courseId = ? and userID = ?";
		String[] whereValue = { courseId, userId };
		DatabaseUtil.getInstance().delete(table, where, whereValue);
	}
}
