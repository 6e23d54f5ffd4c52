/*
 * Writes the course catalogue into the local database held by DatabaseUtil: majors, subjects,
 * per-user subject rights, courseware, chapters, videos, notes and question-bank centres. Nearly
 * every save method builds one ContentValues, runs an update keyed on the row's identifying
 * columns and inserts the same values only when no row was changed, so saving an item again
 * refreshes its row instead of adding a second one. The delete methods remove rows by user,
 * subject, cware or course and user. Video and audio URLs are stored as CryptoUtil ciphertext
 * under FrameConstants.KEY, with an empty string where a URL is absent or encryption throws.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;

import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.config.FrameConstants;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.util.FileUtil;

/**
 * 保存课件、点播（包括版块目录，课件目录)
 * 
 */
public class CourseDb {

	/** 保存专业 */
	public static void saveMajor(Major major) {
		String whereClause = "majorid= ?";
		String[] whereArgs = { major.getMajorid() };

		ContentValues cv = new ContentValues();
		cv.put("majorid", major.getMajorid());
		cv.put("majorname", major.getMajorname());
		cv.put("sequence", major.getSequence());
		// update returns how many rows it changed; 0 means no row has this majorid yet, so the
		// same values are inserted as a new row.
		int count = DatabaseUtil.getInstance().update("c_major", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("c_major", null, cv);
		}
	}

	/** 删除用户专业科目 */
	public static void deleteUserMajorSubjects(String userId) {
		String sql = "delete from c_user_major_subject where userid = ?";
		String[] whereArgs = { userId };
		// Removes every subject row of this user regardless of major, through raw SQL with the id
		// bound as an argument.
		DatabaseUtil.getInstance().execSQL(sql, whereArgs);
	}

	/** 保存科目 */
	public static void saveSubject(Subject subject) {
		String whereClause = "subjectid= ?";
		// The same getSubjectid value is both the match key and the stored subjectid.
		String[] whereArgs = { subject.getSubjectid() };

		ContentValues cv = new ContentValues();
		cv.put("majorid", subject.getMajorid());
		cv.put("subjectid", subject.getSubjectid());
		cv.put("subjectname", subject.getSubjectname());
		cv.put("sequence", subject.getSequence());

		// Only subjectid is matched, so a subject saved again under a different majorid has its
		// row moved to that major rather than getting a second row.
		int count = DatabaseUtil.getInstance().update("c_subject", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("c_subject", null, cv);
		}
	}

	/** 保存用户专业科目表 */
	public static void saveUserMajorSubject(Subject paper, String userId) {
		// The key is major, subject and user, so each user gets their own row. allowdownload comes
		// from getDownloadopen, and queryAllowDownload treats only "1" as allowed.
		String whereClause = "majorid = ? and subjectid= ? and userid = ?";
		String[] whereArgs = { paper.getMajorid(), paper.getSubjectid(), userId };
		ContentValues cv = new ContentValues();
		cv.put("majorid", paper.getMajorid());
		cv.put("subjectid", paper.getSubjectid());
		cv.put("userid", userId);
		cv.put("allowdownload", paper.getDownloadopen());
		cv.put("enddate", paper.getEndtime());

		int count = DatabaseUtil.getInstance().update("c_user_major_subject", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("c_user_major_subject", null, cv);
		}
	}

	/** 删除课件 */
	public static void deleteCwaresBySubject(String subjectid) {
		String sql = "delete from  c_cware where subjectid = ?";
		String[] whereArgs = { subjectid };
		// Deletes all cware rows of the subject; chapters and videos of those cwares are left in
		// place.
		DatabaseUtil.getInstance().execSQL(sql, whereArgs);
	}

	/** 保存课件 */
	public static void saveCware(Cware cware) {
		String whereClause = "subjectid = ? and cwareid= ?";
		// The key is subject plus cwareid, so the same cwareid under two subjects gives two
		// separate rows.
		String[] whereArgs = { cware.getSubjectid(), cware.getCwareID() };

		ContentValues cv = new ContentValues();
		cv.put("boardID", cware.getBoardID());
		cv.put("subjectid", cware.getSubjectid());
		cv.put("cwid", cware.getCwID());
		cv.put("cwareid", cware.getCwareID());
		cv.put("cwarename", cware.getCwareName());
		cv.put("cwareurl", cware.getCwareUrl());
		cv.put("classname", cware.getClassName());
		cv.put("teachername", cware.getTeacherName());
		cv.put("sequence", cware.getSequence());
		cv.put("moblieopen", cware.getMobileOpen());
		cv.put("cwareimg", cware.getCwareImg());
		// On an update every column, cwid and cwareurl included, is overwritten with the bean's
		// current values.
		int count = DatabaseUtil.getInstance().update("c_cware", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("c_cware", null, cv);
		}
	}

	/** 保存课件章节 */
	public static void saveChapter(VideoChapter chapter) {
		String whereClause = "cwareid= ? and chapterid = ?";
		// Chapters are keyed by cwareid plus chapterid, so equal chapter ids under different
		// cwares stay apart.
		String[] whereArgs = { chapter.getCwareId(), chapter.getChapterId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", chapter.getCwareId());
		cv.put("chapterid", chapter.getChapterId());
		cv.put("chaptername", chapter.getChapterName());
		cv.put("sequence", chapter.getSequence());
		int count = DatabaseUtil.getInstance().update("c_videochapter", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("c_videochapter", null, cv);
		}
	}

	/** 删除视频 */
	public static void deleteVideosByCware(String cwareid) {
		String whereArgs[] = { cwareid };
		// Only videos with demotype 0 are removed, so rows with any other demotype survive, while
		// every chapter row of the cware is removed.
		DatabaseUtil.getInstance().delete("c_video", "cwareid= ? and demotype = 0", whereArgs);
		DatabaseUtil.getInstance().delete("c_videochapter", "cwareid= ?", whereArgs);
	}

	/** 保存视频 */
	public static void saveVideoByType(Video video, String demotype) {
		// Runs before either save, so any existing download row for this cware and video takes the
		// video's current chapterid; when there is no download row it changes nothing.
		updateDownloadChapter(video.getCwareID(), video.getChapterID(), video.getVideoId());
		// Only the exact string "1" selects saveDemoVideo; null or any other value goes to
		// saveVideo.
		if ("1".equals(demotype)) {
			saveDemoVideo(video);
		} else {
			saveVideo(video);
		}
	}

	/** 根据课件ID更新下载表中的章节 */
	public static void updateDownloadChapter(String cwareID, String chapterID, String videoID) {
		// chapterid is left out of the key because it is the value being written, and no row is
		// inserted when none matches.
		String whereClause = "cwareid= ? and videoid = ?";
		String[] whereArgs = { cwareID, videoID };
		ContentValues cv = new ContentValues();
		cv.put("chapterid", chapterID);
		DatabaseUtil.getInstance().update("c_download", cv, whereClause, whereArgs);
	}

	/** 保存普通视频 */
	public static void saveVideo(Video video) {
		String whereClause = "cwareid= ? and chapterid = ? and videoid = ?";
		// A video row is keyed by cware, chapter and video id, so the same video id under two
		// chapters is stored twice.
		String[] whereArgs = { video.getCwareID(), video.getChapterID(),
		    video.getVideoId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", video.getCwareID());
		cv.put("chapterid", video.getChapterID());
		cv.put("videoid", video.getVideoId());
		cv.put("videoname", video.getVideoName());
		cv.put("pointid", video.getPointid());
		cv.put("pointname", video.getPointname());
		cv.put("videolen", video.getLength());
		cv.put("videotype", video.getVideoType());
		// Each of the six URL columns follows this pattern: a URL that FileUtil.isNotNull accepts
		// is encrypted, and a missing URL or an encryption exception writes "", so an update also
		// blanks a URL the bean no longer carries.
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
		if (FileUtil.isNotNull(video.getAudioZipUrl())) {
			try {
				cv.put("zipaudiourl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getAudioZipUrl()));
			} catch (Exception e) {
				cv.put("zipaudiourl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipaudiourl", "");
		}
		if (FileUtil.isNotNull(video.getVideoZipUrl())) {
			try {
				cv.put("zipvideourl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoZipUrl()));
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
		
		if (FileUtil.isNotNull(video.getVideoHdZipUrl())) {
			try {
				cv.put("zipvideohdurl", CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoHdZipUrl()));
			} catch (Exception e) {
				cv.put("zipvideohdurl", "");
				e.printStackTrace();
			}
		} else {
			cv.put("zipvideohdurl", "");
		}
		
		cv.put("sequence", video.getSequence());

		// Same update-then-insert step as the other save methods, applied to c_video.
		int count = DatabaseUtil.getInstance().update("c_video", cv, whereClause, whereArgs);
		if (count <= 0) {
			// demotype is added only for the insert, so updating an existing row never changes its
			// stored demotype.
			cv.put("demotype", video.getDemotype());
			DatabaseUtil.getInstance().insert("c_video", null, cv);
		}
	}

	/** 保存试听视频 */
	public static void saveDemoVideo(Video video) {
		String whereClause = "cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereArgs = { video.getCwareID(), video.getChapterID(),
		    video.getVideoId() };
		ContentValues cv = new ContentValues();
		cv.put("cwareid", video.getCwareID());
		cv.put("chapterid", video.getChapterID());
		cv.put("videoid", video.getVideoId());
		cv.put("videoname", video.getVideoName());
		cv.put("pointid", video.getPointid());
		cv.put("pointname", video.getPointname());
		// Here demotype goes into both the update and the insert values.
		cv.put("demotype", video.getDemotype());
		cv.put("videolen", video.getLength());
		cv.put("videotype", video.getVideoType());
		// Each stays "" until its encryption succeeds; the insert branch below writes all six, so
		// a new row gets every URL column.
		String encriptVideoUrl = "";
		String encriptAudioUrl = "";
		String encriptZipAudioUrl = "";
		String encriptZipVideoUrl = "";
		String encriptVideoHdUrl = "";
		String encriptZipVideoHdUrl = "";
		// Unlike saveVideo, a missing URL or failed encryption puts nothing, so an update keeps
		// whatever URL the row already holds.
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
		if (FileUtil.isNotNull(video.getAudioZipUrl())) {
			try {
				encriptZipAudioUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getAudioZipUrl());
				cv.put("zipaudiourl", encriptZipAudioUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (FileUtil.isNotNull(video.getVideoZipUrl())) {
			try {
				encriptZipVideoUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoZipUrl());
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
		
		if (FileUtil.isNotNull(video.getVideoHdZipUrl())) {
			try {
				encriptZipVideoHdUrl = CryptoUtil.encrypt(FrameConstants.KEY,
				    video.getVideoHdZipUrl());
				cv.put("zipvideohdurl", encriptZipVideoHdUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		cv.put("sequence", video.getSequence());
		int count = DatabaseUtil.getInstance().update("c_video", cv, whereClause, whereArgs);
		if (count <= 0) {
			// Only a new row gets all six URL columns; for a demo video with just a video URL, the
			// insert stores that URL's ciphertext and "" in the other five.
			cv.put("videourl", encriptVideoUrl);
			cv.put("audiourl", encriptAudioUrl);
			cv.put("zipvideourl", encriptZipVideoUrl);
			cv.put("zipaudiourl", encriptZipAudioUrl);
			cv.put("videoHDurl", encriptVideoHdUrl);
			cv.put("zipvideohdurl", encriptZipVideoHdUrl);
			DatabaseUtil.getInstance().insert("c_video", null, cv);
		}
	}

	/** 保存笔记 */
	public static void saveNote(Note note) {
		String whereClause = "subjectid = ? and cwareid= ? and videoid = ? and userid = ?";
		// The key values come from getGrade, getNote, getRank and getRemark in that order, the
		// same getters written below into subjectid, cwareid, videoid and userid.
		String[] whereArgs = { note.getGrade(), note.getNote(), note.getRank(),
		    note.getRemark() };
		ContentValues cv = new ContentValues();
		cv.put("subjectid", note.getGrade());
		cv.put("cwareid", note.getNote());
		cv.put("videoid", note.getRank());
		cv.put("videoname", note.getTitle());
		cv.put("userid", note.getRemark());
		cv.put("content", note.getCategory());
		// videoname, content and updatetime are refreshed on an update but are not part of the
		// key.
		cv.put("updatetime", note.getSubtitle());
		int count = DatabaseUtil.getInstance().update("c_note", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("c_note", null, cv);
		}

	}

	/** 删除用户的笔记，未删除任何记录时返回 true */
	public static boolean deleteNotes(String userId) {
		boolean result = false;
		String whereClause = "userid = ?";
		String[] whereArgs = { userId };
		// delete returns the number of rows removed, which decides the returned flag.
		int count = DatabaseUtil.getInstance().delete("c_note", whereClause, whereArgs);
		if (count <= 0) {
			result = true;
		}
		return result;
	}

	/** 保存题库中心 */
	public static void saveCenter(Center center) {
		String whereClause = "centerID= ? and courseId = ? and userID = ?";
		// siteCourseId, centerName and sequence are refreshed on an update; only centerID,
		// courseId and userID identify the row.
		String[] whereArgs = { center.getCenterID(), center.getCourseId(), center.getUserID() };
		ContentValues cv = new ContentValues();
		cv.put("siteCourseId", center.getSiteCourseId());
		cv.put("centerID", center.getCenterID());
		cv.put("centerName", center.getCenterName());
		cv.put("courseId", center.getCourseId());
		cv.put("userID", center.getUserID());
		cv.put("sequence", center.getSequence());
		int count = DatabaseUtil.getInstance().update("qz_center", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("qz_center", null, cv);
		}
	}

	/** 删除中心 */
	public static void deleteCenter(String courseId, String userId) {
		String whereClause = "courseId = ? and userID = ?";
		String[] whereArgs = { courseId, userId };
		// Removes every centre of the course for this user in one statement.
		DatabaseUtil.getInstance().delete("qz_center", whereClause, whereArgs);
	}
}
