/*
 * Reads and writes a local SQLite course store through the shared DatabaseUtil instance, and turns
 * cursor rows into Major, Subject, Cware, VideoChapter, Video, History, FaqQuestion and Center
 * beans. Catalogue lookups nest their queries: an outer cursor walks majors or chapters, and for
 * each row an inner query loads its subjects or videos, with one more lookup per video for
 * download and playback state. Playback history is created by insertHistory and later moved
 * forward by updateHistoryTime, and the weekly study totals read that same c_history table.
 * Unsubmitted FAQ drafts live in faq_unsubmit, and inserting or deleting one notifies observers of
 * the shared uri.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.StudyInfo;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.lib.crypto.AES;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DBService {

	/**
	 * Content URI passed to notifyChange after a FAQ draft is inserted or deleted, so observers
	 * registered on it can reload. It is static, so every instance notifies the same address.
	 */
	public static Uri uri = Uri.parse("content://question/save_delete");
	/**
	 * Used only for getContentResolver in the FAQ insert and delete methods; the static query
	 * methods run without any instance.
	 */
	private Context context;

	public DBService(Context context) {
		this.context = context;
	}

	/**
	 * 登录后，获取已购买的专业和各个专业包括的科目
	 * 
	 * @param userid
	 * @return
	 */
	public static List<Major> getMyMajors(String userid) {
		// Majors keep the order of the outer query, highest sequence first. A major is added only
		// after its inner query yields at least one subject that passes the end-date check.
		List<Major> majors = new ArrayList<Major>();

		// distinct on majorid collapses the rows a user has per major (one per bought subject)
		// into a single major row, so each major is built once.
		String sql = "select distinct(a.majorid), a.majorname, a.sequence"
				+ " from c_major as a inner join c_user_major_subject as b"
				+ " on a.majorid = b.majorid where b.userid = ?"
				+ " order by a.sequence desc";

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql,
				new String[] { userid });
		// One inner cursor variable is reused for every major. It is closed before the next
		// iteration reopens it, so at most two cursors are open at once.
		Cursor c = null;
		while (cursor.moveToNext()) {
			Major major = new Major();
			major.setMajorid(cursor.getString(0));
			major.setMajorname(cursor.getString(1));
			major.setSequence(cursor.getString(2));

			// 根据专业ID， 获取已购买的科目集合
			sql = "select a.subjectid, a.subjectname, a.sequence,b.enddate"
					+ " from c_subject as a inner join c_user_major_subject as b"
					+ " on a.subjectid = b.subjectid"
					+ " where b.userid = ? and a.majorid = b.majorid and b.majorid = ?"
					+ " order by a.sequence desc";
			// The second bind value is the current major's id, so only subjects this user holds
			// under this major come back, ordered by descending sequence.
			c = DatabaseUtil.getInstance().rawQuery(sql,
					new String[] { userid, major.getMajorid() });
			ArrayList<Subject> subjects = new ArrayList<Subject>();
			while (c.moveToNext()) {
				Subject subject = new Subject();
				subject.setSubjectid(c.getString(0));
				subject.setSubjectname(c.getString(1));
				subject.setSequence(c.getString(2));
				// enddate is not stored on the Subject; it only decides inclusion, and a subject
				// whose end date DateUtil.checkTime rejects is dropped. If every subject under a
				// major is rejected, the list stays empty and the major itself is left out of the
				// result.
				if (DateUtil.checkTime(c.getString(3))) {
					subjects.add(subject);
				}
			}
			c.close();
			// 如果专业下有科目，则保存
			if (!subjects.isEmpty()) {
				major.setSubjects(subjects);
				majors.add(major);
			}

		}
		cursor.close();

		return majors;
	}

	/**
	 * 获取未登录状态的专业和科目集合
	 * 
	 * @return
	 */
	public List<Major> getMajors() {
		// Unlike getMyMajors there is no user filter and no end-date check. Every major with at
		// least one subject is listed, and its subjects also carry price, payed and abouturl.
		List<Major> majors = new ArrayList<Major>();

		String sql = "select a.majorid, a.majorname, a.sequence from c_major as a order by a.sequence desc";

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		Cursor c = null;
		while (cursor.moveToNext()) {
			Major major = new Major();
			major.setMajorid(cursor.getString(0));
			major.setMajorname(cursor.getString(1));
			major.setSequence(cursor.getString(2));

			// The getString indexes 0 to 5 below follow this select list, so adding or reordering
			// columns means updating the setters too.
			sql = "select a.subjectid, a.subjectname, a.sequence,a.price,a.payed,a.abouturl from c_subject as a "
					+ " where  a.majorid = ? order by a.sequence desc";
			c = DatabaseUtil.getInstance().rawQuery(sql,
					new String[] { major.getMajorid() });
			ArrayList<Subject> subjects = new ArrayList<Subject>();
			while (c.moveToNext()) {
				Subject subject = new Subject();
				subject.setSubjectid(c.getString(0));
				subject.setSubjectname(c.getString(1));
				subject.setSequence(c.getString(2));
				subject.setPrice(c.getString(3));
				subject.setPayed(c.getString(4));
				subject.setAbouturl(c.getString(5));
				subjects.add(subject);
			}
			c.close();
			// 如果专业下有科目，才添加该专业
			if (!subjects.isEmpty()) {
				major.setSubjects(subjects);
				majors.add(major);
			}
		}
		cursor.close();
		return majors;
	}

	/**
	 * 获取用户未购买的专业和科目集合
	 * 
	 * @param userid
	 * @return
	 */
	public List<Major> getNotBuyMajors(String userid) {
		// Lists, per major, the subjects this user has no purchase row for; majors left with no
		// such subject are omitted.
		List<Major> majors = new ArrayList<Major>();

		String sql = "select a.majorid, a.majorname, a.sequence from c_major as a order by a.sequence desc";

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		Cursor c = null;
		while (cursor.moveToNext()) {
			Major major = new Major();
			major.setMajorid(cursor.getString(0));
			major.setMajorname(cursor.getString(1));
			major.setSequence(cursor.getString(2));

			// The not in subquery excludes any subject with a c_user_major_subject row for this
			// user, whatever its enddate. getMyMajors, by contrast, filters those same rows by end
			// date.
			sql = "select a.subjectid, a.subjectname, a.sequence,a.price,a.payed,a.abouturl from c_subject as a "
					+ "where  a.majorid = ? and a.subjectid not in (select b.subjectid from c_user_major_subject as b where b.userid = ?) order by a.sequence desc";
			c = DatabaseUtil.getInstance().rawQuery(sql,
					new String[] { major.getMajorid(), userid });
			ArrayList<Subject> subjects = new ArrayList<Subject>();
			while (c.moveToNext()) {
				Subject subject = new Subject();
				subject.setSubjectid(c.getString(0));
				subject.setSubjectname(c.getString(1));
				subject.setSequence(c.getString(2));
				subject.setPrice(c.getString(3));
				subject.setPayed(c.getString(4));
				subject.setAbouturl(c.getString(5));
				subjects.add(subject);
			}
			c.close();
			// 如果专业下有科目，才添加该专业
			if (!subjects.isEmpty()) {
				major.setSubjects(subjects);
				majors.add(major);
			}
		}
		cursor.close();
		return majors;
	}

	/**
	 * 根据科目id获取该科目包括的课件集合
	 * 
	 * @param subjectid
	 * @return List<Cware>
	 */
	public static List<Cware> getCwares(String subjectid) {
		// Returns the cwares of one subject in ascending sequence, unlike the descending order of
		// majors and subjects; an unknown subject id gives an empty list.
		List<Cware> cwares = new ArrayList<Cware>();

		// boardid and moblieopen are unqualified, but only c_cware is in the query. The indexes 0
		// to 10 used below follow this column order.
		String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,boardid,moblieopen,a.cwareimg"
				+ " from c_cware as a"
				+ " where a.subjectid = ?" + " order by a.sequence";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql,
				new String[] { subjectid });
		while (cursor.moveToNext()) {
			Cware cware = new Cware();
			cware.setCwID(cursor.getString(0));
			cware.setCwareID(cursor.getString(1));
			cware.setCwareName(cursor.getString(2));
			cware.setCwareUrl(cursor.getString(3));
			cware.setClassName(cursor.getString(4));
			cware.setSubjectid(cursor.getString(5));
			cware.setTeacherName(cursor.getString(6));
			cware.setSequence(cursor.getString(7));
			cware.setBoardID(cursor.getString(8));
			cware.setMoblieOpen(cursor.getString(9));
			cware.setCwareImg(cursor.getString(10));
			cwares.add(cware);
		}
		cursor.close();
		return cwares;
	}

	/**
	 * 获取上次学习的课件
	 * 
	 * @param subjectid
	 * @param userid
	 * @return
	 */
	public static Cware getLastCware(String subjectid, String userid) {
		// Returns null when the user has no history row that joins through to this subject's
		// cware, chapter and video. Otherwise only the first row, the history with the latest
		// updatetime, is mapped.
		Cware cware = null;

		// c_history supplies the video and chapter ids, and c_videochapter and c_video add their
		// names. The where clause ties a.cwareid and c.videoid to the history row so all joined
		// rows describe the same video.
		String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence"
				+ " ,b.videoid,b.chapterid,c.videoname,d.chaptername,a.boardid from c_cware as a inner join c_history as b "
				+ "on a.subjectid = b.subjectid inner join c_videochapter as d on b.chapterid = d.chapterid "
				+ "inner join c_video as c on b.cwareid= c.cwareid  "
				+ "where a.subjectid = ? and b.userid = ? and a.cwareid = b.cwareid and c.videoid = b.videoid order by b.updatetime desc";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql,
				new String[] { subjectid, userid });
		if (cursor.moveToNext()) {
			cware = new Cware();
			cware.setCwID(cursor.getString(0));
			cware.setCwareID(cursor.getString(1));
			cware.setCwareName(cursor.getString(2));
			cware.setCwareUrl(cursor.getString(3));
			cware.setClassName(cursor.getString(4));
			cware.setSubjectid(cursor.getString(5));
			cware.setTeacherName(cursor.getString(6));
			cware.setSequence(cursor.getString(7));
			cware.setVideoid(cursor.getString(8));
			cware.setChapterid(cursor.getString(9));
			cware.setVideoName(cursor.getString(10));
			cware.setChapterName(cursor.getString(11));
			cware.setBoardID(cursor.getString(12));
		}
		cursor.close();
		return cware;
	}

	/**
	 * 获取上次学习的课件，但与具体科目无关。
	 * 
	 * @param userid
	 * @return
	 */
	public static Cware getLastPlayCware(String userid) {
		// Maps the same thirteen columns as getLastCware but across all subjects. The extra join
		// to c_user_major_subject, with a matching userid, keeps only history in subjects the user
		// has a purchase row for.
		Cware cware = null;

		String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence"
				+ " ,b.videoid,b.chapterid,c.videoname,d.chaptername,a.boardid from c_cware as a inner join c_history as b "
				+ "on a.subjectid = b.subjectid inner join c_videochapter as d on b.chapterid = d.chapterid "
				+ "inner join c_video as c on b.cwareid= c.cwareid inner join c_user_major_subject as d on b.subjectid = d.subjectid "
				+ "where b.userid = ? and a.cwareid = b.cwareid and c.videoid = b.videoid and d.userid = b.userid order by b.updatetime desc";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql,
				new String[] { userid });
		if (cursor.moveToNext()) {
			cware = new Cware();
			cware.setCwID(cursor.getString(0));
			cware.setCwareID(cursor.getString(1));
			cware.setCwareName(cursor.getString(2));
			cware.setCwareUrl(cursor.getString(3));
			cware.setClassName(cursor.getString(4));
			cware.setSubjectid(cursor.getString(5));
			cware.setTeacherName(cursor.getString(6));
			cware.setSequence(cursor.getString(7));
			cware.setVideoid(cursor.getString(8));
			cware.setChapterid(cursor.getString(9));
			cware.setVideoName(cursor.getString(10));
			cware.setChapterName(cursor.getString(11));
			cware.setBoardID(cursor.getString(12));
		}
		cursor.close();
		return cware;
	}

	/**
	 * 获取课件包含的章节列表(未登录状态)
	 * 
	 * @param cwareid
	 * @return List<VideoChapter>
	 */
	public static List<VideoChapter> getVideoChapters(String cwareid) {
		// Builds the chapter and video tree for one cware without user data, so videos here get no
		// lastPosition.
		List<VideoChapter> chapters = new ArrayList<VideoChapter>();

		// 获取该课件下的所有章节
		String sql = "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a"
				+ " where a.cwareid = ?" + " order by a.sequence desc";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql,
				new String[] { cwareid });
		Cursor c = null;
		// Every chapter is added, even one with no videos. Chapters come in descending sequence,
		// and the videos in each chapter in ascending sequence.
		while (cursor.moveToNext()) {
			VideoChapter chapter = new VideoChapter();
			chapter.setChapterId(cursor.getString(0));
			chapter.setChapterName(cursor.getString(1));
			chapter.setCwareId(cursor.getString(2));

			// 获取该章节下的视频集合
			sql = "select videoid,videoname,videolen,audiourl,videourl,demotype,chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,videotype from c_video where cwareid = ? and chapterid = ? "
					+ " order by sequence";
			c = DatabaseUtil.getInstance().rawQuery(sql,
					new String[] { cwareid, chapter.getChapterId() });

			ArrayList<Video> videos = new ArrayList<Video>();
			while (c.moveToNext()) {
				Video video = new Video();
				video.setVideoId(c.getString(0));
				video.setVideoName(c.getString(1));
				video.setLength(c.getInt(2));
				// Each stored URL column is decrypted with Constants.ANDROID_ID as the key. An
				// empty stored value and a decrypt exception both leave the field as an empty
				// string, so callers get "" instead of null or ciphertext.
				if (StringUtil.isNotNull(c.getString(3))) {
					try {
						video.setAudioUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(3)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setAudioUrl("");
					}
				} else {
					video.setAudioUrl("");
				}
				if (StringUtil.isNotNull(c.getString(4))) {
					try {
						video.setVideoUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(4)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoUrl("");
					}
				} else {
					video.setVideoUrl("");
				}
				video.setDemotype(c.getString(5));
				video.setChapterID(c.getString(6));
				video.setCwareID(c.getString(7));
				video.setPointid(c.getString(8));
				video.setPointname(c.getString(9));
				if (StringUtil.isNotNull(c.getString(10))) {
					try {
						video.setVideoHdUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(10)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoHdUrl("");
					}
				} else {
					video.setVideoHdUrl("");
				}
				if (StringUtil.isNotNull(c.getString(11))) {
					try {
						video.setAudioZipUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(11)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setAudioZipUrl("");
					}
				} else {
					video.setAudioZipUrl("");
				}
				if (StringUtil.isNotNull(c.getString(12))) {
					try {
						video.setVideoZipUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(12)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoZipUrl("");
					}
				} else {
					video.setVideoZipUrl("");
				}
				if (StringUtil.isNotNull(c.getString(13))) {
					try {
						video.setVideoHdZipUrl(AES.decrypt(
								Constants.ANDROID_ID, c.getString(13)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoHdZipUrl("");
					}
				} else {
					video.setVideoHdZipUrl("");
				}
				// videotype is read as an int, and a download row's downloadtype becomes
				// mediaType, so the two are kept in separate fields.
				video.setVideoType(c.getInt(14));

				/**
				 * 获取下载信息
				 */
				sql = "select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?";
				// Download state comes from c_download, keyed by the video's cware and video ids.
				// With no row, the media type, status, sizes and path keep whatever defaults Video
				// has.
				Cursor downloadCursor = DatabaseUtil.getInstance().rawQuery(sql,
						new String[] { video.getCwareID(), video.getVideoId() });
				if (downloadCursor.moveToNext()) {
					video.setMediaType(downloadCursor.getInt(0));
					// isdownload 1 maps to status 1 and any other value to 4. For example, a row
					// with isdownload 0, downloadsize 3000 and totalsize 10000 gives status 4 with
					// those two sizes.
					if (downloadCursor.getInt(1) == 1) {
						// 说明下载完成
						video.setDownloadStatus(1);
					} else {
						// 说明没下载完成
						video.setDownloadStatus(4);
					}
					video.setDownloadSize(downloadCursor.getInt(2));
					video.setTotalSize(downloadCursor.getInt(3));
					video.setPath(downloadCursor.getString(4));
				}
				// The download cursor is opened and closed once per video, inside the chapter and
				// video loops, so three cursors are open at the deepest point.
				downloadCursor.close();

				videos.add(video);
			}
			c.close();
			chapter.setVideos(videos);

			chapters.add(chapter);
		}
		cursor.close();
		return chapters;
	}

	/**
	 * 读取已登录的课件资源包括的章节集合
	 * 
	 * @param cwareid
	 *            课件id
	 * @param uid
	 *            用户id
	 * @return List<VideoChapter>
	 */
	public List<VideoChapter> getVideoChapters(String cwareid, String uid) {
		// Same tree as the static overload, plus each video's last play position for uid, so an
		// extra history query runs per video.
		List<VideoChapter> chapters = new ArrayList<VideoChapter>();

		// 获取该课件下的所有章节
		String sql = "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a"
				+ " where a.cwareid = ?" + " order by a.sequence desc";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql,
				new String[] { cwareid });
		Cursor c = null;
		while (cursor.moveToNext()) {
			VideoChapter chapter = new VideoChapter();
			chapter.setChapterId(cursor.getString(0));
			chapter.setChapterName(cursor.getString(1));
			chapter.setCwareId(cursor.getString(2));

			// 获取该章节下的视频集合
			sql = "select videoid,videoname,videolen,audiourl,videourl,demotype,chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,videotype from c_video where cwareid = ? and chapterid = ? "
					+ " order by sequence";
			c = DatabaseUtil.getInstance().rawQuery(sql,
					new String[] { cwareid, chapter.getChapterId() });
			ArrayList<Video> videos = new ArrayList<Video>();
			while (c.moveToNext()) {
				Video video = new Video();
				video.setVideoId(c.getString(0));
				video.setVideoName(c.getString(1));
				video.setLength(c.getInt(2));
				// Decryption follows the same rule as the static overload: an empty or failing
				// value becomes "".
				if (StringUtil.isNotNull(c.getString(3))) {
					try {
						video.setAudioUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(3)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setAudioUrl("");
					}
				} else {
					video.setAudioUrl("");
				}
				if (StringUtil.isNotNull(c.getString(4))) {
					try {
						video.setVideoUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(4)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoUrl("");
					}
				} else {
					video.setVideoUrl("");
				}
				video.setDemotype(c.getString(5));
				video.setChapterID(c.getString(6));
				video.setCwareID(c.getString(7));
				video.setPointid(c.getString(8));
				video.setPointname(c.getString(9));
				if (StringUtil.isNotNull(c.getString(10))) {
					try {
						video.setVideoHdUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(10)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoHdUrl("");
					}
				} else {
					video.setVideoHdUrl("");
				}
				if (StringUtil.isNotNull(c.getString(11))) {
					try {
						video.setAudioZipUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(11)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setAudioZipUrl("");
					}
				} else {
					video.setAudioZipUrl("");
				}
				if (StringUtil.isNotNull(c.getString(12))) {
					try {
						video.setVideoZipUrl(AES.decrypt(Constants.ANDROID_ID,
								c.getString(12)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoZipUrl("");
					}
				} else {
					video.setVideoZipUrl("");
				}
				if (StringUtil.isNotNull(c.getString(13))) {
					try {
						video.setVideoHdZipUrl(AES.decrypt(
								Constants.ANDROID_ID, c.getString(13)));
					} catch (Exception e) {
						e.printStackTrace();
						video.setVideoHdZipUrl("");
					}
				} else {
					video.setVideoHdZipUrl("");
				}

				video.setVideoType(c.getInt(14));
				/**
				 * 获取下载信息
				 */
				sql = "select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?";
				// c2 is reused for two lookups per video: first the download row, then the history
				// row. It is closed after each.
				Cursor c2 = DatabaseUtil.getInstance().rawQuery(sql,
						new String[] { video.getCwareID(), video.getVideoId() });
				if (c2.moveToNext()) {
					video.setMediaType(c2.getInt(0));
					if (c2.getInt(1) == 1) {
						// 说明下载完成
						video.setDownloadStatus(1);
					} else {
						// 说明没下载完成
						video.setDownloadStatus(4);
					}
					video.setDownloadSize(c2.getInt(2));
					video.setTotalSize(c2.getInt(3));
					video.setPath(c2.getString(4));
				}
				c2.close();
				/**
				 * 获取记录时间
				 */
				sql = "select lastplayposition from c_history where cwareid = ? and videoid = ? and userid = ?";
				// The history lookup ignores subject and chapter, so any row for this cware, video
				// and user supplies the position.
				c2 = DatabaseUtil.getInstance().rawQuery(sql,
						new String[] { video.getCwareID(), video.getVideoId(), uid });
				if (c2.moveToNext()) {
					video.setLastPosition(c2.getInt(0));
				} else {
					// -1 marks a video this user has never played, which differs from the 1 that
					// insertHistory writes for a fresh row.
					video.setLastPosition(-1);
				}
				c2.close();
				videos.add(video);
			}
			c.close();
			chapter.setVideos(videos);

			chapters.add(chapter);
		}
		cursor.close();

		return chapters;
	}

	/**
	 * Moves updatetime and lastplayposition forward on the existing row matched by video, cware,
	 * user and subject. No row is created when none matches, so insertHistory has to have run
	 * first. Exceptions are printed and swallowed.
	 */
	public void updateHistoryTime(String vdieoid, String chapterid,
			String cwareid, String subjectid, int position, String uid) {
		// 位置为1与新记录的初始值相同，不做更新
		if (position != 1) {
			try {
				// updatetime uses the same DateUtil.getString formatting as insertHistory.
				// getWeekTotalHistory compares this text with getMonday's output.
				String updatetime = DateUtil.getString(new Date());
				// The order of the array must match the placeholders: time, position, then the
				// video, cware, user and subject keys.
				Object[] arg = { updatetime, position, vdieoid, cwareid, uid,
						subjectid };
				String sql = "update c_history set updatetime = ?,lastplayposition = ? where videoid = ? and cwareid = ? and userid = ? and subjectid = ?";

				DatabaseUtil.getInstance().execSQL(sql, arg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 播放完新的视频后，插入一条历史记录
	 * 
	 * @param subjectid
	 * @param CwareID
	 * @param chapterid
	 * @param videoid
	 * @param videoLength
	 * @param uid
	 */
	public void insertHistory(String subjectid, String CwareID,
			String chapterid, String videoid, int videoLength, String uid) {
		// Nothing here checks for an existing row, so calling it twice for the same video, cware,
		// subject and user stores two rows. isExistHistory answers that question beforehand.
		String table = "c_history";
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectid);
		values.put("cwareid", CwareID);
		values.put("chapterid", chapterid);
		values.put("videoid", videoid);
		values.put("userid", uid);
		values.put("videoLen", videoLength);
		// The starting position 1 is the same value updateHistoryTime refuses to write, so a new
		// row stays at 1 until a position other than 1 is reported.
		values.put("lastplayposition", "1");
		values.put("hasmoveprogress", "0");
		// Stamping the current time makes the new row sort first in the newest-first history
		// queries and in getLastCware.
		values.put("updatetime", DateUtil.getString(new Date()));

		DatabaseUtil.getInstance().insert(table, null, values);
	}

	/**
	 * 获取上次停止播放时的位置
	 * 
	 * @param videoid
	 *            视频id
	 * @param CwareID
	 *            课件id
	 * @param subjectID
	 *            科目id
	 * @param uid
	 *            用户id
	 * @return
	 */
	public int getLastPlayPosition(String videoid, String CwareID,
			String subjectID, String uid) {
		// The bind order is subject, cware, video, user, to match the where clause; this is not
		// the parameter order.
		String arg[] = { subjectID, CwareID, videoid, uid };

		String sql = "select lastplayposition from c_history where subjectid= ? and cwareid = ? and videoid = ? and userid = ?";
		// The method returns -1 when no row matches or when the query throws, and the row's value
		// otherwise; a fresh row gives 1.
		int position = -1;

		try {// 加入数据库连接异常捕获

			Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor.moveToNext()) {
				position = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return position;
	}

	/**
	 * 判断该视频的历史记录是否已存在
	 * 
	 * @param videoid
	 * @param cwareid
	 * @param uid
	 * @param subjectid
	 * @return true 存在 false 不存在
	 */
	public boolean isExistHistory(String videoid, String cwareid, String uid,
			String subjectid) {
		// The bind order is video, cware, user, subject, to match the placeholders.
		String[] arg = { videoid, cwareid, uid, subjectid };
		String sql = "select videoid from c_history where videoid = ? and cwareid = ? and userid = ? and subjectid=?";
		Cursor cursor = null;
		boolean isExist = false;

		try { // 加入数据库连接异常捕获
			cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			// getCount is read without moving the cursor. Any matching row, including a duplicate,
			// makes the result true.
			if (cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The null check covers rawQuery throwing before assignment, and the isClosed check
			// avoids a second close.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return isExist;
	}

	/**
	 * 根据id查看历史记录表中有没有数据 *
	 * 
	 * @param cwareid
	 * @param uid
	 * @return true 有 false 没有
	 */
	public boolean hasHistory(String cwareid, String uid) {
		// True when any history row exists for this cware and user, whatever its chapter or
		// subject. A query failure returns false.
		String[] arg = { cwareid, uid };
		String sql = "select _id from c_history where cwareid = ? and userid = ?";
		Cursor cursor = null;
		boolean ishas = false;

		try {
			// 加入数据库连接异常捕获
			cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor.getCount() > 0) {
				ishas = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return ishas;
	}

	/**
	 * 根据章节id查看历史记录表中有没有数据 *
	 * 
	 * @param chapterid
	 * @param cwareid
	 * @param uid
	 * @return true 有 false 没有
	 */
	public boolean hasHistory(String chapterid, String cwareid, String uid) {
		// Narrows hasHistory to one chapter, with the bind order chapter, cware, user.
		String[] arg = { chapterid, cwareid, uid };
		String sql = "select _id from c_history where chapterid = ? and cwareid = ? and userid = ?";
		Cursor cursor = null;
		boolean ishas = false;
		try { // 加入数据库连接异常捕获
			cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor.getCount() > 0) {
				ishas = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return ishas;
	}

	/**
	 * 根据课件id查看该课件最近的历史记录 *
	 * 
	 * @param cwareid
	 * @param uid
	 * @return
	 */
	public History SelectHistory(String cwareid, String uid) {
		// Returns null when the user has no history in this cware. Otherwise the newest row by
		// updatetime gives videoid, the chapter, lastplayposition as study progress, and videoLen
		// as length.
		History history = null;
		String arg[] = { cwareid, uid };
		String sql = "select videoid,lastplayposition,videoLen,chapterid from c_history where cwareid = ? and userid = ? order by updatetime desc limit 1";

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);

		// getCount guards the moveToFirst. Together they ensure a History is built only from a
		// real row.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			history = new History();
			history.setVideoid(cursor.getString(0));
			history.setStudyProgress(cursor.getInt(1));
			history.setVideoLength(cursor.getInt(2));
			history.setChapterId(cursor.getString(3));
		}
		cursor.close();

		return history;
	}

	/**
	 * 查看章节下指定视频的历史记录 *
	 * 
	 * @param videoid
	 * @param chapterid
	 * @param cwareid
	 * @param uid
	 * @return
	 */
	public History SelectChapterHistory(String videoid, String chapterid,
			String cwareid, String uid) {
		// There is no ordering here, so if duplicate rows exist the first one the query returns is
		// used. Only progress and length are filled in, and the result is null when nothing
		// matches.
		History history = null;
		String arg[] = { videoid, chapterid, cwareid, uid };
		String sql = "select lastplayposition,videoLen from c_history where videoid = ? and chapterid = ? and cwareid = ? and userid = ?";

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			history = new History();
			history.setStudyProgress(cursor.getInt(0));
			history.setVideoLength(cursor.getInt(1));
		}
		cursor.close();

		return history;
	}

	/**
	 * 根据章节id查看该章节最近的历史记录 *
	 * 
	 * @param chapterid
	 * @param cwareid
	 * @param uid
	 * @return
	 */
	public History SelectHistory(String chapterid, String cwareid, String uid) {
		// Same as the cware-level SelectHistory but limited to one chapter, and the chapter id is
		// not copied into the result.
		History history = null;
		String arg[] = { chapterid, cwareid, uid };
		String sql = "select videoid,lastplayposition,videoLen from c_history where chapterid = ? and cwareid = ? and userid = ? order by updatetime desc limit 1";

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			history = new History();
			history.setVideoid(cursor.getString(0));
			history.setStudyProgress(cursor.getInt(1));
			history.setVideoLength(cursor.getInt(2));
		}
		cursor.close();

		return history;
	}

	/**
	 * 获取历史记录 *
	 * 
	 * @param subjectid
	 * @param uid
	 * @return
	 */
	public ArrayList<History> getHistorys(String subjectid, String uid) {
		// The inner joins drop history rows whose cware, video
		// or chapter rows are absent. Results are newest first.
		String sql = "select a.videoid,a.cwareid,a.chapterid,a.updatetime,a.lastplayposition,b.cwarename,c.videoname,c.videolen from C_HISTORY as a inner "
				+ "join C_CWARE as b on a.cwareid = b.cwareid and a.subjectid = b.subjectid inner join C_VIDEO as c on b.cwareid = c.cwareid and a.videoid =c.videoid inner "
				+ "join C_VIDEOCHAPTER as d on a.chapterid = d.chapterid and b.cwareid = d.cwareid where a.subjectid = ? and a.userid = ? order by a.updatetime desc";
		// The bind order is subject, then user. The join conditions also require each history
		// row's cware to belong to that subject in C_CWARE.
		String arg[] = { subjectid, uid };

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		ArrayList<History> historys = new ArrayList<History>();

		while (cursor.moveToNext()) {
			History history = new History();
			history.setVideoid(cursor.getString(0));
			history.setCwareid(cursor.getString(1));
			history.setChapterId(cursor.getString(2));
			// studyTime receives updatetime exactly as stored, that is the DateUtil.getString
			// text.
			history.setStudyTime(cursor.getString(3));
			history.setStudyProgress(cursor.getInt(4));
			history.setCwareName(cursor.getString(5));
			history.setVideoName(cursor.getString(6));
			history.setVideoLength(cursor.getInt(7));
			historys.add(history);
		}

		cursor.close();

		return historys;
	}

	/**
	 * Only cwareid, cwid, cwareurl, cwarename and boardid are mapped; other Cware fields stay at
	 * their defaults. The result is null when the subject and cware pair has no row.
	 */
	public Cware getCware(String subjectid, String cwareid) {
		String resultSql = "select cwareid,cwid,cwareurl,cwarename,boardid from C_CWARE where subjectid = ? and cwareid = ? ";
		String args[] = { subjectid, cwareid };

		Cursor cwareCursor = DatabaseUtil.getInstance().rawQuery(resultSql,
				args);

		Cware cware = null;

		if (cwareCursor != null) {
			if (cwareCursor.moveToNext()) {
				cware = new Cware();
				cware.setCwareID(cwareCursor.getString(0));
				cware.setCwID(cwareCursor.getString(1));
				cware.setCwareUrl(cwareCursor.getString(2));
				cware.setCwareName(cwareCursor.getString(3));
				cware.setBoardID(cwareCursor.getString(4));
			}
		}
		cwareCursor.close();

		return cware;
	}

	/****
	 * 根据科目id获取科目是否已经购买过
	 * 
	 * @param subjectid
	 * @param userid
	 * @return boolean
	 */
	public static boolean isBuy(String subjectid, String userid) {
		// True when at least one purchase row exists for the subject and user; end dates are not
		// considered, unlike getMyMajors. When either id fails StringUtil.isNotNull, no query runs
		// and the result is false.
		boolean isBuy = false;
		if (StringUtil.isNotNull(userid) && StringUtil.isNotNull(subjectid)) {
			String resultSql = "select _id from c_user_major_subject where subjectid = ? and userid = ? ";
			String args[] = { subjectid, userid };

			Cursor cursor = DatabaseUtil.getInstance().rawQuery(resultSql,
					args);

			if (cursor.moveToNext()) {
				isBuy = true;
			}
			cursor.close();
		}
		return isBuy;
	}

	/**
	 * True when the user has any purchase row at all, in any subject, and false without a query
	 * when the id fails StringUtil.isNotNull.
	 */
	public static boolean isBuy(String userid) {
		boolean isBuy = false;
		if (StringUtil.isNotNull(userid)) {
			String resultSql = "select _id from c_user_major_subject where userid = ? ";
			String args[] = { userid };

			Cursor cursor = DatabaseUtil.getInstance().rawQuery(resultSql,
					args);

			if (cursor.moveToNext()) {
				isBuy = true;
			}
			cursor.close();
		}
		return isBuy;
	}

	/**
	 * Returns null for an unknown id. Otherwise only the id, the name and the owning majorid are
	 * set.
	 */
	public static Subject getSubjectById(String subjectid) {
		String sql = "select subjectid ,subjectname ,majorid from C_SUBJECT where subjectid = ?";
		String[] arg = { subjectid };
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		Subject subject = null;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			subject = new Subject();
			subject.setSubjectid(cursor.getString(0));
			subject.setSubjectname(cursor.getString(1));
			subject.setMajorid(cursor.getString(2));

		}
		cursor.close();
		return subject;
	}

	/**
	 * 获取所有的专业名称表
	 * 
	 * @return
	 */
	public ArrayList<Major> getMajorList() {
		// Lists every major in table order, with no sequence sort and no subject filter. Each gets
		// an empty, non-null subject list for callers to fill.
		ArrayList<Major> majors = new ArrayList<Major>();
		String sql = "select majorid,majorname from C_MAJOR";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);

		while (cursor.moveToNext()) {
			Major major = new Major();

			major.setMajorid(cursor.getString(0));
			major.setMajorname(cursor.getString(1));
			major.setSubjects(new ArrayList<Subject>());

			majors.add(major);
		}

		cursor.close();

		return majors;
	}

	public String selectBoardID(String cwareid) {
		String[] arg = { cwareid };
		// Stays "" when no cware row matches. A matching row's boardid replaces it as getString
		// returns it.
		String boardid = "";

		String sql = "select boardid from c_cware where cwareid = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			boardid = cursor.getString(0);
		}

		cursor.close();

		return boardid;
	}

	/**
	 * 获取某门课程下的所有问题(未提交)
	 * 
	 * @param courseID
	 * @return
	 */
	public List<FaqQuestion> getAllQuestionsByCourseID(String uid,
			String courseID) {
		// issubmit=0 keeps only unsubmitted drafts of this user and course, newest time first.
		// Columns are looked up by name because select * leaves their positions to the table
		// definition.
		List<FaqQuestion> lists;
		String sql = "select * from faq_unsubmit where uid= ? and courseid= ? and issubmit=0  order by time desc";
		String arg[] = { uid, courseID };

		Cursor c = DatabaseUtil.getInstance().rawQuery(sql, arg);

		// The list is always returned, and it is empty when nothing matches.
		lists = new ArrayList<FaqQuestion>();

		FaqQuestion q;
		while (c.moveToNext()) {
			q = new FaqQuestion();

			q.set_id(c.getString(c.getColumnIndex("_id")));
			q.setQuestionID(c.getString(c.getColumnIndex("questionid")));
			q.setContent(c.getString(c.getColumnIndex("content")));
			q.setCreateTime(c.getString(c.getColumnIndex("time")));
			q.setIsSubmit(c.getString(c.getColumnIndex("issubmit")));
			q.setImagePath(c.getString(c.getColumnIndex("imgpath")));
			q.setAmrPath(c.getString(c.getColumnIndex("amrpath")));
			q.setTitle(c.getString(c.getColumnIndex("title")));
			q.setPointID(c.getString(c.getColumnIndex("pointid")));
			q.setBoardID(c.getString(c.getColumnIndex("boardid")));
			q.setVideoID(c.getString(c.getColumnIndex("videoid")));
			q.setFaqType(c.getString(c.getColumnIndex("faqtype")));

			lists.add(q);
		}

		c.close();

		return lists;
	}

	/**
	 * 获取指定视频下未提交的所有问题
	 * 
	 * @param videoID
	 * @return
	 */
	public List<FaqQuestion> getAllQuestionsByVideoID(String uid, String videoID) {
		// Same mapping as the course query, but the drafts are filtered by video id instead of
		// course.
		List<FaqQuestion> lists;
		String sql = "select * from faq_unsubmit where uid= ? and issubmit=0 and videoid=? order by time desc";
		String arg[] = { uid, videoID };

		Cursor c = DatabaseUtil.getInstance().rawQuery(sql, arg);

		lists = new ArrayList<FaqQuestion>();

		FaqQuestion q;
		while (c.moveToNext()) {
			q = new FaqQuestion();

			q.set_id(c.getString(c.getColumnIndex("_id")));
			q.setQuestionID(c.getString(c.getColumnIndex("questionid")));
			q.setContent(c.getString(c.getColumnIndex("content")));
			q.setCreateTime(c.getString(c.getColumnIndex("time")));
			q.setIsSubmit(c.getString(c.getColumnIndex("issubmit")));
			q.setImagePath(c.getString(c.getColumnIndex("imgpath")));
			q.setAmrPath(c.getString(c.getColumnIndex("amrpath")));
			q.setTitle(c.getString(c.getColumnIndex("title")));
			q.setPointID(c.getString(c.getColumnIndex("pointid")));
			q.setBoardID(c.getString(c.getColumnIndex("boardid")));
			q.setVideoID(c.getString(c.getColumnIndex("videoid")));
			q.setFaqType(c.getString(c.getColumnIndex("faqtype")));

			lists.add(q);
		}

		c.close();

		return lists;
	}

	/**
	 * 获取指定试题下未提交的所有问题
	 * 
	 * @param uid
	 * @param quesID
	 * @return
	 */
	public List<FaqQuestion> getAllQuestionsByQuesID(String uid, String quesID) {
		// Drafts attached to one question id, unsubmitted and newest first, mapped with the same
		// columns as the other list queries.
		List<FaqQuestion> lists;
		String sql = "select * from faq_unsubmit where uid= ? and issubmit=0 and questionid=? order by time desc";
		String arg[] = { uid, quesID };

		Cursor c = DatabaseUtil.getInstance().rawQuery(sql, arg);

		lists = new ArrayList<FaqQuestion>();

		FaqQuestion q;
		while (c.moveToNext()) {
			q = new FaqQuestion();

			q.set_id(c.getString(c.getColumnIndex("_id")));
			q.setQuestionID(c.getString(c.getColumnIndex("questionid")));
			q.setContent(c.getString(c.getColumnIndex("content")));
			q.setCreateTime(c.getString(c.getColumnIndex("time")));
			q.setIsSubmit(c.getString(c.getColumnIndex("issubmit")));
			q.setImagePath(c.getString(c.getColumnIndex("imgpath")));
			q.setAmrPath(c.getString(c.getColumnIndex("amrpath")));
			q.setTitle(c.getString(c.getColumnIndex("title")));
			q.setPointID(c.getString(c.getColumnIndex("pointid")));
			q.setBoardID(c.getString(c.getColumnIndex("boardid")));
			q.setVideoID(c.getString(c.getColumnIndex("videoid")));
			q.setFaqType(c.getString(c.getColumnIndex("faqtype")));

			lists.add(q);
		}

		c.close();

		return lists;
	}

	/**
	 * 获取指定视频下指定类型的未提交问题
	 * 
	 * @param uid
	 * @param faqType
	 * @param videoID
	 * @return
	 */
	public List<FaqQuestion> getAllQuestionsByVideoID(String uid,
			String faqType, String videoID) {
		// Adds a faqtype filter to the by-video query. The bind order is user, type, video.
		List<FaqQuestion> lists;
		String sql = "select * from faq_unsubmit where uid= ? and issubmit=0 and faqtype=? and videoid=? order by time desc";
		String arg[] = { uid, faqType, videoID };

		Cursor c = DatabaseUtil.getInstance().rawQuery(sql, arg);

		lists = new ArrayList<FaqQuestion>();

		FaqQuestion q;
		while (c.moveToNext()) {
			q = new FaqQuestion();

			q.set_id(c.getString(c.getColumnIndex("_id")));
			q.setQuestionID(c.getString(c.getColumnIndex("questionid")));
			q.setContent(c.getString(c.getColumnIndex("content")));
			q.setCreateTime(c.getString(c.getColumnIndex("time")));
			q.setIsSubmit(c.getString(c.getColumnIndex("issubmit")));
			q.setImagePath(c.getString(c.getColumnIndex("imgpath")));
			q.setAmrPath(c.getString(c.getColumnIndex("amrpath")));
			q.setTitle(c.getString(c.getColumnIndex("title")));
			q.setPointID(c.getString(c.getColumnIndex("pointid")));
			q.setBoardID(c.getString(c.getColumnIndex("boardid")));
			q.setVideoID(c.getString(c.getColumnIndex("videoid")));
			q.setFaqType(c.getString(c.getColumnIndex("faqtype")));

			lists.add(q);
		}

		c.close();

		return lists;
	}

	/**
	 * 获取指定试题下指定类型的未提交问题
	 * 
	 * @param uid
	 * @param faqType
	 * @param quesID
	 * @return
	 */
	public List<FaqQuestion> getAllQuestionsByQuesID(String uid,
			String faqType, String quesID) {
		// Adds a faqtype filter to the by-question query. The bind order is user, type, question
		// id.
		List<FaqQuestion> lists;
		String sql = "select * from faq_unsubmit where uid= ? and issubmit=0 and faqtype=? and questionid=? order by time desc";
		String arg[] = { uid, faqType, quesID };

		Cursor c = DatabaseUtil.getInstance().rawQuery(sql, arg);

		lists = new ArrayList<FaqQuestion>();

		FaqQuestion q;
		while (c.moveToNext()) {
			q = new FaqQuestion();

			q.set_id(c.getString(c.getColumnIndex("_id")));
			q.setQuestionID(c.getString(c.getColumnIndex("questionid")));
			q.setContent(c.getString(c.getColumnIndex("content")));
			q.setCreateTime(c.getString(c.getColumnIndex("time")));
			q.setIsSubmit(c.getString(c.getColumnIndex("issubmit")));
			q.setImagePath(c.getString(c.getColumnIndex("imgpath")));
			q.setAmrPath(c.getString(c.getColumnIndex("amrpath")));
			q.setTitle(c.getString(c.getColumnIndex("title")));
			q.setPointID(c.getString(c.getColumnIndex("pointid")));
			q.setBoardID(c.getString(c.getColumnIndex("boardid")));
			q.setVideoID(c.getString(c.getColumnIndex("videoid")));
			q.setFaqType(c.getString(c.getColumnIndex("faqtype")));

			lists.add(q);
		}

		c.close();

		return lists;
	}

	/** 通过id获取该问题 */
	public FaqQuestion getFaqQuestionById(String _id) {
		// The result is never null. When no row matches, an empty FaqQuestion with unset fields is
		// returned, so callers must check its fields rather than test for null.
		FaqQuestion faqQ;
		String sql = "select * from faq_unsubmit where _id = ?";
		String[] arg = { _id };

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		faqQ = new FaqQuestion();
		if (cursor.moveToNext()) {
			// This reads more columns than the list queries: username, questionname, pointname and
			// topicid are filled in only here.
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String userneme = cursor.getString(cursor
					.getColumnIndex("username"));
			String questionid = cursor.getString(cursor
					.getColumnIndex("questionid"));
			String questionname = cursor.getString(cursor
					.getColumnIndex("questionname"));
			String boardid = cursor.getString(cursor.getColumnIndex("boardid"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String faqtype = cursor.getString(cursor.getColumnIndex("faqtype"));
			String videoid = cursor.getString(cursor.getColumnIndex("videoid"));
			String pointid = cursor.getString(cursor.getColumnIndex("pointid"));
			String pointname = cursor.getString(cursor
					.getColumnIndex("pointname"));
			String imgpath = cursor.getString(cursor.getColumnIndex("imgpath"));
			String amrpath = cursor.getString(cursor.getColumnIndex("amrpath"));
			String topicid = cursor.getString(cursor.getColumnIndex("topicid"));
			String createTime = cursor.getString(cursor.getColumnIndex("time"));
			String isSubmit = cursor
					.getString(cursor.getColumnIndex("issubmit"));

			faqQ.set_id(id);
			faqQ.setUserName(userneme);
			faqQ.setQuestionID(questionid);
			faqQ.setQuestionName(questionname);
			faqQ.setBoardID(boardid);
			faqQ.setContent(content);
			faqQ.setTitle(title);
			faqQ.setFaqType(faqtype);
			faqQ.setVideoID(videoid);
			faqQ.setPointID(pointid);
			faqQ.setPointName(pointname);
			faqQ.setImagePath(imgpath);
			faqQ.setAmrPath(amrpath);
			faqQ.setTopicID(topicid);
			faqQ.setCreateTime(createTime);
			faqQ.setIsSubmit(isSubmit);
		}
		cursor.close();

		return faqQ;
	}

	/**
	 * 保存新的问题并通知内容观察者
	 * 
	 * @param _id
	 * @param uid
	 * @param userName
	 * @param quesId
	 * @param quesName
	 * @param boardID
	 * @param content
	 * @param title
	 * @param faqType
	 * @param videoID
	 * @param pointID
	 * @param pointName
	 * @param imgPath
	 * @param amrPath
	 * @param time
	 * @param topicID
	 * @param issubmit
	 * @param courseID
	 */
	public void insertFaqQuestion(String _id, String uid, String userName,
			String quesId, String quesName, String boardID, String content,
			String title, String faqType, String videoID, String pointID,
			String pointName, String imgPath, String amrPath, String time,
			String topicID, String issubmit, String courseID) {
		// The column list, the eighteen placeholders and the eighteen array entries must stay
		// aligned position by position. An _id that already exists makes execSQL fail if the table
		// declares it unique.
		String sql = "insert into faq_unsubmit(_id,uid,username,questionid,questionname,boardid,content,title,faqtype,videoid,pointid,pointname,imgpath,amrpath,time,topicid,issubmit,courseid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] arg = { _id, uid, userName, quesId, quesName, boardID,
				content, title, faqType, videoID, pointID, pointName, imgPath,
				amrPath, time, topicID, issubmit, courseID };

		DatabaseUtil.getInstance().execSQL(sql, arg);
		// The notification follows execSQL, so an observer that reloads on change already sees the
		// new row.
		context.getContentResolver().notifyChange(uri, null);
	}

	/**
	 * Changes only issubmit for the given _id. Unlike insert and delete, it sends no observer
	 * notification.
	 */
	public void updateFaqQuestion(String _id, String issubmit) {
		String sql = "update faq_unsubmit set issubmit = ? where _id = ?";
		String[] arg = { issubmit, _id };
		DatabaseUtil.getInstance().execSQL(sql, arg);
	}

	/** 更新该问题 */
	public void updateFaqQuestion(String _id, String uid, String userName,
			String quesId, String quesName, String boardID, String content,
			String title, String faqType, String videoID, String pointID,
			String pointName, String imgPath, String amrPath, String time,
			String topicID, String courseID) {
		// Only content, imgpath and amrpath are overwritten, and issubmit is forced back to "0" so
		// the draft shows up again in the unsubmitted lists. The row must match both _id and
		// courseid, or nothing changes.
		String sql = "update faq_unsubmit set content = ? ,imgpath = ?,amrpath = ?,issubmit = ? where _id = ? and courseid = ?";
		String[] arg = { content, imgPath, amrPath, "0", _id, courseID };

		DatabaseUtil.getInstance().execSQL(sql, arg);
	}

	/** 通过id删除该问题 */
	public void deleteFaqQuestionById(String _id) {
		// The observer notification after execSQL lets lists built from faq_unsubmit drop the
		// deleted draft.
		String sql = "delete from faq_unsubmit where _id = ?";
		String[] arg = { _id };
		DatabaseUtil.getInstance().execSQL(sql, arg);
		// 同时通知内容观察者刷新
		context.getContentResolver().notifyChange(uri, null);
	}

	/**
	 * Returns this user's centers for a course, highest sequence first. String.valueOf turns a
	 * null id into the text "null", which then simply matches no ordinary row.
	 */
	public static List<Center> getCenters(String courseID, String userID) {
		String sql = "select centerid,centername,siteCourseId,courseid from qz_center "
				+ " where courseid = ?"
				+ " and userID = ? " + "order by sequence desc";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql,
				new String[] { String.valueOf(courseID), String.valueOf(userID) });

		List<Center> centers = new ArrayList<Center>();
		while (cursor.moveToNext()) {
			Center center = new Center();
			center.setCenterID(cursor.getString(0));
			center.setCenterName(cursor.getString(1));
			center.setSiteCourseId(cursor.getString(2));
			center.setCourseId(cursor.getString(3));
			centers.add(center);
		}

		cursor.close();
		return centers;
	}

	/**
	 * Gives Monday of the current week as "yyyy-MM-dd HH:mm:ss", with the hour, minute and
	 * second zeroed. Weeks are taken to start on Monday, so a Sunday gives the Monday before it.
	 */
	public static String getMonday() {
		Calendar cal = Calendar.getInstance();
		// Calendar and SimpleDateFormat both use the default time zone, so the formatted text
		// shows the same wall-clock Monday that the calendar computed.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The first day must be set before DAY_OF_WEEK is resolved, so that the Monday chosen is
		// the start of the current Monday-first week. With a Sunday-first default, a Sunday would
		// otherwise resolve to the following Monday.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// Milliseconds are not cleared, but the pattern does not print them, so the result is
		// always midnight to the second.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return df.format(cal.getTime());
	}

	/**
	 * 获取一週的学习累计时间
	 * 
	 * @param courseid
	 * @param uid
	 * @return double
	 */
	public static double getWeekTotalHistory(String courseid, String uid,
			String startTime) {
		// The result stays 0.0 when the cursor is null, has no row, or the query throws; the
		// exception is printed.
		double length = 0.0;
		try {
			String[] arg = { courseid, uid, startTime };
			// Adds up lastplayposition over history rows updated after startTime. Each row counts
			// once, and the comparison is on the stored updatetime text against getMonday's
			// "yyyy-MM-dd HH:mm:ss" form.
			String sql = "select sum(lastplayposition) from c_history where subjectid=? and userid=? and updatetime > ?";
			Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					// Treats the sum as seconds and converts it to hours. For example, 5400 gives
					// 540000 / 3600.0 = 150.0, then / 100.0 = 1.5, and 1000 gives about 0.2778,
					// which formats to 0.28.
					double hours = cursor.getInt(0) * 100 / (60 * 60.0) / 100.0;
					// Locale.US symbols keep '.' as the decimal separator, so Double.parseDouble
					// can read the formatted text even where the default locale uses a comma.
					DecimalFormat df = new DecimalFormat("0.00",
							new DecimalFormatSymbols(Locale.US));
					length = Double.parseDouble(df.format(hours));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return length;
	}

	/**
	 * Measures from this week's Monday at midnight, as computed by getMonday.
	 */
	public static double getWeekTotalHistory(String courseid, String uid) {
		return getWeekTotalHistory(courseid, uid, getMonday());
	}

	/**
	 * 获取一週的做题累计题数
	 * 
	 * @param courseid
	 * @param uid
	 * @return int
	 */
	public static int getWeekTotalDoQuesiton(String courseid, String uid,
			String startTime) {
		// Counts distinct question ids answered in papers created after startTime, so a question
		// answered in several papers that week counts once. Query errors are not caught here and
		// reach the caller.
		int length = 0;
		String[] arg = { courseid, uid, startTime };
		String sql = "select count(distinct(b.questionid)) from qz_member_paper_score as a "
				+ "inner join qz_member_paper_question as b on a._id = b.paperscoreid "
				+ "where a.subjectid=? and a.userid=? and a.createtime > ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				length = cursor.getInt(0);
			}
			cursor.close();
		}

		return length;
	}

	/**
	 * Both totals are turned into text by string concatenation. For example, 1.5 hours becomes
	 * "1.5", not "1.50", and zero gives "0.0" for the time and "0" for the question count. Each
	 * total calls getMonday on its own.
	 */
	public static StudyInfo getStudyInfo(String courseid, String uid) {
		StudyInfo info = new StudyInfo();
		info.weekOfSubjectTime = getWeekTotalHistory(courseid, uid) + "";
		info.weekOfSubjectExam = getWeekTotalDoQuesiton(courseid, uid) + "";
		return info;
	}

	/**
	 * Counts from this week's Monday at midnight, in the same way as the history total.
	 */
	public static int getWeekTotalDoQuesiton(String courseid, String uid) {
		return getWeekTotalDoQuesiton(courseid, uid, getMonday());
	}

}
