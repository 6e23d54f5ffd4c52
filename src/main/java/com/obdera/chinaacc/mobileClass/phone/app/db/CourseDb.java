package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;

import com.obdera.chinaacc.mobileClass.phone.bean.ChapterGroup;
import com.obdera.chinaacc.mobileClass.phone.bean.CourseInfo;
import com.obdera.chinaacc.mobileClass.phone.bean.ExamRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.ReviewItem;
import com.obdera.chinaacc.mobileClass.phone.bean.TextInfo;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.config.FrameConstants;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.FileUtil;

/**
 * 保存课件、点播（包括版块目录，课件目录)
 * 
 */
public class CourseDb {

	/** 保存专业 */
	public static void saveMajor(ChapterGroup chapter) {
		// Upsert: update by majorid first and insert only when no row matched, so repeated saves
		// keep a single row.
		String whereClause = "majorid= ?";
		String[] whereArgs = { chapter.getGroupId() };

		ContentValues cv = new ContentValues();
		cv.put("majorid", chapter.getGroupId());
		cv.put("majorname", chapter.getName());
		cv.put("sequence", chapter.getCode());
		int count = DBHelper.getInstance().update("c_major", cv, whereClause, whereArgs);
		if (count <= 0) {
			DBHelper.getInstance().insert("c_major", null, cv);
		}
	}

	/** 删除用户专业科目 */
	public static void deleteUserMajorSubjects(String userId) {
		// Removes every major and subject row of the user, including its allowdownload flags.
		String selectSubject = "delete from c_user_major_subject where userid = ?";
		String[] selectSubjectArgs = { userId };
		DBHelper.getInstance().execSQL(selectSubject, selectSubjectArgs);
	}

	/** 保存科目 */
	public static void saveSubject(ReviewItem paper) {
		String whereClause = "subjectid= ?";
		// The same getQuestionId value is both the match key and the stored subjectid.
		String[] whereArgs = { paper.getQuestionId() };

		ContentValues cv = new ContentValues();
		cv.put("majorid", paper.getBody());
		cv.put("subjectid", paper.getQuestionId());
		cv.put("subjectname", paper.getTitle());
		cv.put("sequence", paper.getLevel());

		int count = DBHelper.getInstance().update("c_subject", cv, whereClause, whereArgs);
		if (count <= 0) {
			DBHelper.getInstance().insert("c_subject", null, cv);
		}
	}

	/** 保存用户专业科目表 */
	public static void saveUserMajorSubject(ReviewItem paper, String userId) {
		// The key is major, subject and user, so each user gets their own row. allowdownload comes
		// from getAnswer, and queryAllowDownload treats only "Y" as allowed.
		String whereClause = "majorid = ? and subjectid= ? and userid = ?";
		String[] whereArgs = { paper.getBody(), paper.getQuestionId(), userId };
		ContentValues cv = new ContentValues();
		cv.put("majorid", paper.getBody());
		cv.put("subjectid", paper.getQuestionId());
		cv.put("userid", userId);
		cv.put("allowdownload", paper.getAnswer());
		cv.put("enddate", paper.getExplanation());

		int count = DBHelper.getInstance().update("c_user_major_subject", cv, whereClause, whereArgs);
		if (count <= 0) {
			DBHelper.getInstance().insert("c_user_major_subject", null, cv);
		}
	}

	/** 删除课件 */
	public static void deleteCwaresBySubject(String subjectid) {
		String selectCware = "delete from  c_cware where subjectid = ?";
		String[] selectCwareArgs = { subjectid };
		DBHelper.getInstance().execSQL(selectCware, selectCwareArgs);
	}

	/** 保存课件 */
	public static void saveCware(CourseInfo cware) {
		// The key includes subjectid, so the same cwareid under another subject is stored as a
		// separate row.
		String whereClause = "subjectid = ? and cwareid= ?";
		String[] whereArgs = { cware.getCourseId(), cware.getCode() };

		ContentValues cv = new ContentValues();
		cv.put("boardID", cware.getSortOrder());
		cv.put("subjectid", cware.getCourseId());
		cv.put("cwid", cware.getName());
		cv.put("cwareid", cware.getCode());
		cv.put("cwarename", cware.getCover());
		cv.put("cwareurl", cware.getTeacher());
		cv.put("classname", cware.getSummary());
		cv.put("teachername", cware.getRank());
		cv.put("sequence", cware.getDuration());
		cv.put("moblieopen", cware.getStatus());
		cv.put("cwareimg", cware.getCount());
		int count = DBHelper.getInstance().update("c_cware", cv, whereClause, whereArgs);
		if (count <= 0) {
			DBHelper.getInstance().insert("c_cware", null, cv);
		}
	}

	/** 保存课件章节 */
	public static void saveChapter(VideoChapter chapter) {
		// Chapters are keyed per courseware, so the same chapterid in two coursewares gives two
		// rows.
		String whereClause = "cwareid= ? and chapterid = ?";
		String[] whereArgs = { chapter.getCwareId(), chapter.getChapterId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", chapter.getCwareId());
		cv.put("chapterid", chapter.getChapterId());
		cv.put("chaptername", chapter.getChapterName());
		cv.put("sequence", chapter.getSequence());
		int count = DBHelper.getInstance().update("c_videochapter", cv, whereClause, whereArgs);
		if (count <= 0) {
			DBHelper.getInstance().insert("c_videochapter", null, cv);
		}
	}

	/** 删除视频 */
	public static void deleteVideosByCware(String cwareid) {
		String selectCwareArgs[] = { cwareid };
		// Only videos with demotype 0 are removed, so demo videos survive. All chapters of the
		// courseware are removed regardless.
		DBHelper.getInstance().delete("c_video", "cwareid= ? and demotype = 0", selectCwareArgs);
		DBHelper.getInstance().delete("c_videochapter", "cwareid= ?", selectCwareArgs);
	}

	/** 保存视频 */
	public static void saveVideoByType(Video video, String demotype) {
		// Runs before either save and for any demotype, so a download record follows its video to
		// a new chapter. When no download row exists, it updates nothing.
		updateDownloadChapter(video.getCwareId(), video.getChapterId(), video.getVideoId());
		// Only the exact string "1" selects the demo path. Null or any other value saves a normal
		// video.
		if ("1".equals(demotype)) {
			saveDemoVideo(video);
		} else {
			saveVideo(video);
		}
	}

	/** 根据课件ID更新下载表中的章节 */
	public static void updateDownloadChapter(String cwareID, String chapterID, String videoID) {
		String whereClause = "cwareid= ? and videoid = ?";
		String[] whereArgs = { cwareID, videoID };
		ContentValues cv = new ContentValues();
		cv.put("chapterid", chapterID);
		// Matches on cwareid and videoid only, so the chapter is rewritten whichever chapter the
		// row had before.
		DBHelper.getInstance().update("c_download", cv, whereClause, whereArgs);
	}

	/** 保存普通视频 */
	public static void saveVideo(Video video) {
		String whereClause = "cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereArgs = { video.getCwareId(), video.getChapterId(),
		    video.getVideoId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", video.getCwareId());
		cv.put("chapterid", video.getChapterId());
		cv.put("videoid", video.getVideoId());
		cv.put("videoname", video.getVideoName());
		cv.put("pointid", video.getPointId());
		cv.put("pointname", video.getPointName());
		cv.put("videolen", video.getVideoLength());
		cv.put("videotype", video.getVideoType());
		// Each url is encrypted with FrameConstants.KEY before storing. When FileUtil.isNotNull
		// rejects it or encryption throws, "" is stored, so an update always overwrites the
		// column.
		if (FileUtil.isNotNull(video.getVideoUrl())) {
			try {
				cv.put("videourl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoUrl()));
			} catch (Exception e) {
				cv.put("videourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("videourl", "");
		}
		if (FileUtil.isNotNull(video.getAudioUrl())) {
			try {
				cv.put("audiourl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getAudioUrl()));
			} catch (Exception e) {
				cv.put("audiourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("audiourl", "");
		}
		if (FileUtil.isNotNull(video.getZipAudioUrl())) {
			try {
				cv.put("zipaudiourl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getZipAudioUrl()));
			} catch (Exception e) {
				cv.put("zipaudiourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipaudiourl", "");
		}
		if (FileUtil.isNotNull(video.getZipVideoUrl())) {
			try {
				cv.put("zipvideourl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getZipVideoUrl()));
			} catch (Exception e) {
				cv.put("zipvideourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipvideourl", "");
		}
		if (FileUtil.isNotNull(video.getVideoHdUrl())) {
			try {
				cv.put("videoHDurl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoHdUrl()));
			} catch (Exception e) {
				cv.put("videoHDurl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("videoHDurl", "");
		}
		
		if (FileUtil.isNotNull(video.getZipVideoHdUrl())) {
			try {
				cv.put("zipvideohdurl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getZipVideoHdUrl()));
			} catch (Exception e) {
				cv.put("zipvideohdurl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipvideohdurl", "");
		}
		
		cv.put("sequence", video.getSequence());

		int count = DBHelper.getInstance().update("c_video", cv, whereClause, whereArgs);
		if (count <= 0) {
			// demotype is set only on insert, so an update keeps the row's existing demotype.
			cv.put("demotype", video.getDemoType());
			DBHelper.getInstance().insert("c_video", null, cv);
		}
	}

	/** 保存试听视频 */
	public static void saveDemoVideo(Video video) {
		String whereClause = "cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereArgs = { video.getCwareId(), video.getChapterId(),
		    video.getVideoId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", video.getCwareId());
		cv.put("chapterid", video.getChapterId());
		cv.put("videoid", video.getVideoId());
		cv.put("videoname", video.getVideoName());
		cv.put("pointid", video.getPointId());
		cv.put("pointname", video.getPointName());
		// Unlike saveVideo, demotype is written on update as well as on insert.
		cv.put("demotype", video.getDemoType());
		cv.put("videolen", video.getVideoLength());
		cv.put("videotype", video.getVideoType());
		// These start as "" and are used only on insert. On update, a url that is rejected or
		// fails to encrypt is left out of cv, which keeps the stored value.
		String encriptVideoUrl = "";
		String encriptAudioUrl = "";
		String encriptZipAudioUrl = "";
		String encriptZipVideoUrl = "";
		String encriptVideoHdUrl = "";
		String encriptZipVideoHdUrl = "";
		if (FileUtil.isNotNull(video.getVideoUrl())) {
			try {
				encriptVideoUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoUrl());
				cv.put("videourl", encriptVideoUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (FileUtil.isNotNull(video.getAudioUrl())) {
			try {
				encriptAudioUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getAudioUrl());
				cv.put("audiourl", encriptAudioUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (FileUtil.isNotNull(video.getZipAudioUrl())) {
			try {
				encriptZipAudioUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getZipAudioUrl());
				cv.put("zipaudiourl", encriptZipAudioUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (FileUtil.isNotNull(video.getZipVideoUrl())) {
			try {
				encriptZipVideoUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getZipVideoUrl());
				cv.put("zipvideourl", encriptZipVideoUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (FileUtil.isNotNull(video.getVideoHdUrl())) {
			try {
				encriptVideoHdUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoHdUrl());
				cv.put("videoHDurl", encriptVideoHdUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (FileUtil.isNotNull(video.getZipVideoHdUrl())) {
			try {
				encriptZipVideoHdUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getZipVideoHdUrl());
				cv.put("zipvideohdurl", encriptZipVideoHdUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		cv.put("sequence", video.getSequence());
		int count = DBHelper.getInstance().update("c_video", cv, whereClause, whereArgs);
		if (count <= 0) {
			// All six url columns are put again so an inserted row always gets a value, "" for any
			// missing url.
			cv.put("videourl", encriptVideoUrl);
			cv.put("audiourl", encriptAudioUrl);
			cv.put("zipvideourl", encriptZipVideoUrl);
			cv.put("zipaudiourl", encriptZipAudioUrl);
			cv.put("videoHDurl", encriptVideoHdUrl);
			cv.put("zipvideohdurl", encriptZipVideoHdUrl);
			DBHelper.getInstance().insert("c_video", null, cv);
		}
	}

	/** 保存笔记 */
	public static void saveNote(ExamRecord note) {
		// One note per subject, courseware, video and user; a later save replaces content and
		// updatetime.
		String whereClause = "subjectid = ? and cwareid= ? and videoid = ? and userid = ?";
		String[] whereArgs = { note.getGrade(), note.getNote(), note.getRank(),
		    note.getRemark() };
		ContentValues cv = new ContentValues();
		cv.put("subjectid", note.getGrade());
		cv.put("cwareid", note.getNote());
		cv.put("videoid", note.getRank());
		cv.put("videoname", note.getTitle());
		cv.put("userid", note.getRemark());
		cv.put("content", note.getCategory());
		cv.put("updatetime", note.getSubtitle());
		int count = DBHelper.getInstance().update("c_note", cv, whereClause, whereArgs);
		if (count <= 0) {
			DBHelper.getInstance().insert("c_note", null, cv);
		}

	}

	/** 删除用户的笔记，未删除任何记录时返回 true */
	public static boolean hasNoNotes(String userId) {
		// Deletes all of the user's notes. Returns true only when there was nothing to delete.
		boolean result = false;
		String whereClause = "userid = ?";
		String[] whereArgs = { userId };
		int count = DBHelper.getInstance().delete("c_note", whereClause, whereArgs);
		if (count <= 0) {
			result = true;
		}
		return result;
	}

	/** 保存题库中心 */
	public static void saveCenter(TextInfo center) {
		// The key is center, course and user, so the same center stays separate per user and
		// course.
		String whereClause = "centerID= ? and courseId = ? and userID = ?";
		String[] whereArgs = { center.getName(), center.getValue(), center.getRemark() };
		ContentValues cv = new ContentValues();
		cv.put("siteCourseId", center.getUnit());
		cv.put("centerID", center.getName());
		cv.put("centerName", center.getCode());
		cv.put("courseId", center.getValue());
		cv.put("userID", center.getRemark());
		cv.put("sequence", center.getType());
		int count = DBHelper.getInstance().update("qz_center", cv, whereClause, whereArgs);
		if (count <= 0) {
			DBHelper.getInstance().insert("qz_center", null, cv);
		}
	}

	/** 删除中心 */
	public static void deleteCenter(String courseId, String userId) {
		// Removes only this user's centers for the course.
		String whereClause = "courseId = ? and userID = ?";
		String[] whereArgs = { courseId, userId };
		DBHelper.getInstance().delete("qz_center", whereClause, whereArgs);
	}
}
