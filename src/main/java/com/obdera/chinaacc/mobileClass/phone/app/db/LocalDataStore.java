/*
 * Reads and writes the app's local database through the shared DatabaseUtil instance. It covers
 * the majors and subjects a user holds, courseware, chapters and videos with their download and
 * playback state, viewing history, unsubmitted FAQ drafts, exam centers and weekly study figures.
 * Query methods build bean objects row by row from cursors, often running a further query for each
 * row, and close each cursor once its rows are read. Stored media addresses are decrypted as they
 * are read, and a blank or undecryptable address becomes an empty string. History rows start at
 * position 1 through insertHistory and are then moved forward by updatePlayPosition, which skips
 * that starting value.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.DisplayDefaults;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.frame.config.CipherConfig;
import com.obdera.frame.crypto.Decryptor;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 放置数据库操作代码
 */
public class LocalDataStore {
    /**
     * Content URI notified right after an unsubmitted FAQ draft is inserted or deleted, so
     * observers registered on it can reload the draft lists.
     */
    public static Uri saveDeleteUri = Uri.parse("content://question/save_delete");
    /**
     * Read only by insertUnsubmittedFaq and deleteUnsubmittedFaq to reach the content resolver;
     * the static methods cannot reach it and work without a Context.
     */
    private Context context;
    public LocalDataStore(Context context){
        this.context = context;
    }
    /**
     * Returns the user's majors, each holding its unexpired subjects, larger sequence values
     * first. The outer query lists the majors linked to the user, and for each one a second query
     * fetches that major's subjects for the same user. The result may be empty but is never null.
     */
    public static List<Major> getMajorsWithSubjects(String uid) {
        // distinct applies to the selected id, name and sequence, so the join yields one row per
        // major even when the user is linked to several subjects under it.
        String majorSql = "select distinct(a.majorid), a.majorname, a.sequence from c_major as a inner join c_user_major_subject as b on a.majorid = b.majorid where b.userid = ? order by a.sequence desc";
        Cursor majCursor = DatabaseUtil.getInstance().rawQuery(majorSql, new String[]{uid});

        List<Major> list = new ArrayList<Major>();
        while (majCursor.moveToNext()) {
            Major major = new Major();
            major.setMajorid(majCursor.getString(0));
            major.setMajorname(majCursor.getString(1));
            major.setSequence(majCursor.getString(2));

            // The condition a.majorid = b.majorid keeps a subject only when the user's link row
            // names the same major that the subject itself belongs to.
            String sql = "select a.subjectid, a.subjectname, a.sequence,b.enddate from c_subject as a inner join c_user_major_subject as b on a.subjectid = b.subjectid where b.userid = ? and a.majorid = b.majorid and b.majorid = ? order by a.sequence desc";
            Cursor subCursor = DatabaseUtil.getInstance().rawQuery(sql, new String[]{uid, major.getMajorid()});

            ArrayList<Subject> cList = new ArrayList<Subject>();
            while (subCursor.moveToNext()) {
                Subject course = new Subject();
                course.setSubjectid(subCursor.getString(0));
                course.setSubjectname(subCursor.getString(1));

                course.setSequence(subCursor.getString(2));
                //判断科目有效期是否已过
                if(DateUtil.isNotExpired(subCursor.getString(3))){
                    cList.add(course);
                }
            }
            // A new subject cursor is opened for each major, so it is closed inside the loop
            // rather than once at the end.
            subCursor.close();

            // A major is added only with at least one unexpired subject, so a major whose subjects
            // have all expired disappears entirely and callers never see an empty subject list.
            if (!cList.isEmpty()) {
                major.setSubjects(cList);
                list.add(major);
            }

        }
        majCursor.close();

        return list;
    }


    /**
     * Lists every courseware row of one subject by ascending sequence, with no user filter. Eleven
     * columns are copied into Cware by position, so the order of the select list must stay in step
     * with the getString indexes below.
     */
    public static List<Cware> getCwaresBySubject(String subid) {
        String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,boardid,moblieopen,a.cwareimg from c_cware as a where a.subjectid = ? order by a.sequence";
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[]{subid});
        List<Cware> coursewares = new ArrayList<Cware>();
        while (cursor.moveToNext()) {
            Cware info = new Cware();
            info.setCwID(cursor.getString(0));
            info.setCwareID(cursor.getString(1));
            info.setCwareName(cursor.getString(2));
            info.setCwareUrl(cursor.getString(3));
            info.setClassName(cursor.getString(4));
            info.setSubjectid(cursor.getString(5));
            info.setTeacherName(cursor.getString(6));
            info.setSequence(cursor.getString(7));
            info.setBoardID(cursor.getString(8));
            info.setMoblieOpen(cursor.getString(9));
            info.setCwareImg(cursor.getString(10));

            coursewares.add(info);
        }
        cursor.close();
        return coursewares;
    }
    /**
     * 得到最后一次观看的课程
     * @param subid
     * @param uid
     */
    public static Cware getLastHistoryCware(String subid, String uid) {
        Cware info = null;
        // The joins to history, chapter and video mean only history rows whose courseware, chapter
        // and video still exist are considered. Ordering by updatetime desc makes the first row
        // the most recently updated one. The method returns null when nothing matches.
        String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,b.videoid,b.chapterid,c.videoname,d.chaptername,a.boardid from c_cware as a inner join c_history as b on a.subjectid = b.subjectid inner join c_videochapter as d on b.chapterid = d.chapterid inner join c_video as c on b.cwareid= c.cwareid  where a.subjectid = ? and b.userid = ? and a.cwareid = b.cwareid and c.videoid = b.videoid order by b.updatetime desc";
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[]{subid, uid});
        // Only the first row is read; moveToNext on a fresh cursor moves onto it, and any older
        // rows are ignored.
        if (cursor.moveToNext()) {
            info = new Cware();
            info.setCwID(cursor.getString(0));
            info.setCwareID(cursor.getString(1));
            info.setCwareName(cursor.getString(2));
            info.setCwareUrl(cursor.getString(3));
            info.setClassName(cursor.getString(4));
            info.setSubjectid(cursor.getString(5));
            info.setTeacherName(cursor.getString(6));
            info.setSequence(cursor.getString(7));
            info.setVideoid(cursor.getString(8));
            info.setChapterid(cursor.getString(9));
            info.setVideoName(cursor.getString(10));
            info.setChapterName(cursor.getString(11));
            info.setBoardID(cursor.getString(12));
        }
        cursor.close();
        return info;
    }
    /**
     * 得到所有课件中最后一次观看的课程
     * @param uid
     */
    public static Cware getLastHistoryCwareByUser(String uid) {
        Cware info = null;
        // Same joins as getLastHistoryCware but across all subjects. The extra join on
        // c_user_major_subject uses history only for subjects still linked to the same user, so
        // history left under a subject the user no longer holds is skipped.
        String sql =
                "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,b.videoid,b.chapterid,c.videoname,d.chaptername,a.boardid from c_cware as a inner join c_history as b on a.subjectid = b.subjectid inner join c_videochapter as d on b.chapterid = d.chapterid inner join c_video as c on b.cwareid= c.cwareid inner join c_user_major_subject as e on b.subjectid = e.subjectid where b.userid = ? and a.cwareid = b.cwareid and c.videoid = b.videoid and e.userid = b.userid order by b.updatetime desc";
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[]{uid});
        // Only the newest row is read. A subject linked to the user by several rows repeats the
        // same history row, which does not change which row comes first.
        if (cursor.moveToNext()) {
            info = new Cware();
            info.setCwID(cursor.getString(0));
            info.setCwareID(cursor.getString(1));
            info.setCwareName(cursor.getString(2));
            info.setCwareUrl(cursor.getString(3));
            info.setClassName(cursor.getString(4));
            info.setSubjectid(cursor.getString(5));
            info.setTeacherName(cursor.getString(6));
            info.setSequence(cursor.getString(7));
            info.setVideoid(cursor.getString(8));
            info.setChapterid(cursor.getString(9));
            info.setVideoName(cursor.getString(10));
            info.setChapterName(cursor.getString(11));
            info.setBoardID(cursor.getString(12));
        }
        cursor.close();
        return info;
    }

    /**
     * 得到给定的课件中所有的视频
     *
     * @param cwareId
     */
    public static List<VideoChapter> getChaptersWithVideos(String cwareId) {
        // Builds the chapters, largest sequence first, each holding its videos by ascending
        // sequence. One video query runs per chapter and one download query per video, so a
        // courseware with C chapters and V videos issues 1 + C + V queries.
        List<VideoChapter> vclist = new ArrayList<VideoChapter>();
        Cursor vcCursor = DatabaseUtil.getInstance().rawQuery(
                "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a where a.cwareid = ? order by a.sequence desc",
                new String[]{cwareId});

        while (vcCursor.moveToNext()) {
            VideoChapter vc = new VideoChapter();
            vc.setChapterId(vcCursor.getString(0));
            vc.setChapterName(vcCursor.getString(1));
            vc.setCwareId(vcCursor.getString(2));

            // Columns 0 to 14 are read by index below, so their order must stay in step with this
            // select list.
            Cursor vCursor = DatabaseUtil.getInstance()
                    .rawQuery("select videoid,videoname,videolen,audiourl,videourl,demotype,chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,videotype from c_video where cwareid = ? and chapterid = ?  order by sequence",
                            new String[]{cwareId, vc.getChapterId()});
            ArrayList<Video> vList = new ArrayList<Video>();
            while (vCursor.moveToNext()) {
                Video v = new Video();
                v.setVideoId(vCursor.getString(0));
                v.setVideoName(vCursor.getString(1));
                v.setLength(vCursor.getInt(2));
                // 地址非空时解密，为空或解密失败则设为空串
                if (FileUtil.hasText(vCursor.getString(3))) {
                    try {
                        // A decryption failure is logged and the address is left empty, so one bad
                        // field does not stop the rest of the listing.
                        v.setAudioUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(3)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setAudioUrl("");
                    }
                } else
                    v.setAudioUrl("");
                if (FileUtil.hasText(vCursor.getString(4))) {
                    try {
                        v.setVideoUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(4)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setVideoUrl("");
                    }
                } else
                    v.setVideoUrl("");
                v.setDemotype(vCursor.getString(5));
                v.setFreeFlag("1".equals(v.getDemotype()) ? 1 : 0);// 试听视频
                v.setChapterID(vCursor.getString(6));
                v.setCwareID(vCursor.getString(7));
                v.setPointid(vCursor.getString(8));
                v.setPointname(vCursor.getString(9));
                // The HD address and the three zip addresses follow the same rule as the audio and
                // video addresses: blank or undecryptable gives an empty string.
                if (FileUtil.hasText(vCursor.getString(10)))
                    try {
                        v.setVideoHdUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(10)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setVideoHdUrl("");
                    }
                else
                    v.setVideoHdUrl("");

                if (FileUtil.hasText(vCursor.getString(11)))
                    try {
                        v.setAudioZipUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(11)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setAudioZipUrl("");
                    }
                else
                    v.setAudioZipUrl("");

                if (FileUtil.hasText(vCursor.getString(12)))
                    try {
                        v.setVideoZipUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(12)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setVideoZipUrl("");
                    }
                else
                    v.setVideoZipUrl("");
                if (FileUtil.hasText(vCursor.getString(13)))
                    try {
                        v.setVideoHdZipUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(13)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setVideoHdZipUrl("");
                    }
                else
                    v.setVideoHdZipUrl("");
                // videotype is read as an int, unlike demotype, which is kept as text and compared
                // with "1" above.
                v.setVideoType(vCursor.getInt(14));

                // Download state is optional. With no c_download row for this courseware and
                // video, the video keeps whatever defaults Video has for media type, status, sizes
                // and path.
                Cursor dCursor = DatabaseUtil
                        .getInstance().rawQuery(
                                "select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?",
                                new String[]{v.getCwareID(), v.getVideoId()});
                if (dCursor.moveToNext()) {
                    v.setMediaType(dCursor.getInt(0));

                    // isdownload equal to 1 maps to download status 1. Any other stored value maps
                    // to status 4.
                    if (dCursor.getInt(1) == 1) {
                        v.setDownloadStatus(1);
                    } else {
                        v.setDownloadStatus(4);
                    }

                    v.setDownloadSize(dCursor.getInt(2));
                    v.setTotalSize(dCursor.getInt(3));
                    v.setPath(dCursor.getString(4));
                }
                dCursor.close();
                vList.add(v);
            }
            vCursor.close();

            vc.setVideos(vList);
            vclist.add(vc);
        }
        vcCursor.close();
        return vclist;
    }

    /**
     * 得到给定的课件中所有的视频,及播放进度
     *
     * @param cwareId
     */
    public List<VideoChapter> getChaptersWithVideosAndProgress(String cwareId,
                                                               String uid) {
        // Same chapter, video and download assembly as getChaptersWithVideos, plus one history
        // lookup per video for the given user that fills lastPosition. It issues 1 + C + 2V
        // queries for C chapters and V videos. It is an instance method but reads no instance
        // field.
        List<VideoChapter> vclist = new ArrayList<VideoChapter>();
        Cursor vcCursor = DatabaseUtil
                .getInstance().rawQuery(
                        "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a where a.cwareid = ? order by a.sequence desc",
                        new String[]{cwareId});
        while (vcCursor.moveToNext()) {
            VideoChapter vc = new VideoChapter();
            vc.setChapterId(vcCursor.getString(0));
            vc.setChapterName(vcCursor.getString(1));
            vc.setCwareId(vcCursor.getString(2));
            // Columns 0 to 14 are read by index below and must stay in the order of this select
            // list.
            Cursor vCursor = DatabaseUtil
                    .getInstance()
                    .rawQuery("select videoid,videoname,videolen,audiourl,videourl,demotype,chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,videotype from c_video where cwareid = ? and chapterid = ?  order by sequence",
                            new String[]{cwareId, vc.getChapterId()});
            ArrayList<Video> vList = new ArrayList<Video>();
            while (vCursor.moveToNext()) {
                Video v = new Video();
                v.setVideoId(vCursor.getString(0));
                v.setVideoName(vCursor.getString(1));
                v.setLength(vCursor.getInt(2));
                // 地址非空时解密，为空或解密失败则设为空串
                if (FileUtil.hasText(vCursor.getString(3))) {
                    try {
                        // A failed decryption is logged and the field set empty instead of
                        // stopping the chapter listing.
                        v.setAudioUrl(Decryptor.decrypt(CipherConfig.key, vCursor.getString(3)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setAudioUrl("");
                    }
                } else
                    v.setAudioUrl("");
                if (FileUtil.hasText(vCursor.getString(4))) {
                    try {
                        v.setVideoUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(4)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setVideoUrl("");
                    }
                } else
                    v.setVideoUrl("");
                v.setDemotype(vCursor.getString(5));
                v.setFreeFlag("1".equals(v.getDemotype()) ? 1 : 0);// 试听视频
                v.setChapterID(vCursor.getString(6));
                v.setCwareID(vCursor.getString(7));
                v.setPointid(vCursor.getString(8));
                v.setPointname(vCursor.getString(9));
                // The HD address and the zip addresses use the same blank-or-failure-gives-empty
                // rule.
                if (FileUtil.hasText(vCursor.getString(10)))
                    try {
                        v.setVideoHdUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(10)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setVideoHdUrl("");
                    }
                else
                    v.setVideoHdUrl("");

                if (FileUtil.hasText(vCursor.getString(11)))
                    try {
                        v.setAudioZipUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(11)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setAudioZipUrl("");
                    }
                else
                    v.setAudioZipUrl("");

                if (FileUtil.hasText(vCursor.getString(12)))
                    try {
                        v.setVideoZipUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(12)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setVideoZipUrl("");
                    }
                else
                    v.setVideoZipUrl("");
                if (FileUtil.hasText(vCursor.getString(13)))
                    try {
                        v.setVideoHdZipUrl(Decryptor.decrypt(CipherConfig.key,vCursor.getString(13)));
                    }catch (Exception e){
                        e.printStackTrace();
                        v.setVideoHdZipUrl("");
                    }
                else
                    v.setVideoHdZipUrl("");
                v.setVideoType(vCursor.getInt(14));

                // 下载信息
                Cursor dCursor = DatabaseUtil
                        .getInstance()
                        .rawQuery("select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?",
                                new String[]{v.getCwareID(), v.getVideoId()});
                if (dCursor.moveToNext()) {
                    v.setMediaType(dCursor.getInt(0));

                    // isdownload 1 gives download status 1, and any other value gives 4, the same
                    // mapping as getChaptersWithVideos.
                    if (dCursor.getInt(1) == 1) {
                        v.setDownloadStatus(1);
                    } else {
                        v.setDownloadStatus(4);
                    }
                    v.setDownloadSize(dCursor.getInt(2));
                    v.setTotalSize(dCursor.getInt(3));
                    v.setPath(dCursor.getString(4));
                }
                dCursor.close();
                // 播放进度信息
                Cursor prCursor = DatabaseUtil.getInstance().rawQuery("select lastplayposition from c_history where cwareid = ? and videoid = ? and userid = ?",
                        new String[]{v.getCwareID(), v.getVideoId(), uid});
                // History is matched by courseware, video and user only, not by subject, and the
                // first matching row is used. -1 marks a video with no history row, as distinct
                // from a stored 1, which insertHistory writes for a row not yet updated.
                if (prCursor.moveToNext()) {
                    v.setLastPosition(prCursor.getInt(0));
                } else {
                    v.setLastPosition(-1);
                }
                prCursor.close();

                vList.add(v);
            }
            vCursor.close();

            vc.setVideos(vList);
            vclist.add(vc);
        }
        vcCursor.close();
        return vclist;
    }

    /**
     * 更新播放进度
     *
     * @param videoId
     * @param position
     */
    public void updatePlayPosition(String videoId, String chapterid,
                                   String cwareid, String subjectID, int position, String uid) {
        // 位置为1是新插入记录的初始值，不更新
        if (position == 1) {
            // Example: a position of 1 returns here, so a row freshly written by insertHistory
            // keeps its time. A position of 0 or 2 goes on to the update.
            return;
        }
        // Updates only an existing row keyed by video, courseware, user and subject. If no such
        // row was inserted first, nothing is written and no error results. Refreshing updatetime
        // moves this video to the top of updatetime-desc queries such as getLastHistory and
        // getHistoryList. Failures are logged and swallowed.
        try {
            DatabaseUtil.getInstance().execSQL(
                    "update c_history set updatetime = ?,lastplayposition = ? where videoid = ? and cwareid = ? and userid = ? and subjectid = ?",
                    new Object[]{DateUtil.getString(new Date()),
                            position, videoId, cwareid, uid, subjectID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入播放历史记录
     *
     * @param subjectID
     * @param cwareid
     * @param chapterid
     * @param videoID
     * @param videoLen
     * @param uid
     */
    public void insertHistory(String subjectID, String cwareid, String chapterid, String videoID, int videoLen, String uid) {
        // Creates a history row keyed by subject, courseware, chapter, video and user with no
        // existence check here; hasHistoryVideo tests the same keys that updatePlayPosition later
        // updates by.
        ContentValues newCV = new ContentValues();
        newCV.put("subjectid", subjectID);
        newCV.put("cwareid", cwareid);
        newCV.put("chapterid", chapterid);
        newCV.put("videoid", videoID);
        newCV.put("userid", uid);
        newCV.put("videoLen", videoLen);
        newCV.put("lastplayposition", "1");// 初始播放位置为1
        newCV.put("hasmoveprogress", "0");// false;
        // updatePlayPosition writes its timestamp with the same DateUtil.getString call, so
        // updatetime ordering compares values built the same way.
        newCV.put("updatetime", DateUtil.getString(new Date()));
        // The row id returned by insert is not used.
        DatabaseUtil.getInstance().insert("c_history", null, newCV);
    }

    /**
     * 从数据库抓选中单元（视频）的播放进度;
     */
    public int getLastPlayPosition(String videoId, String cwareid,
                                   String subjectID, String uid) {
        // -1 is returned when no row matches or the query throws, the same marker
        // getChaptersWithVideosAndProgress uses for no history. A returned 1 means the row was
        // inserted but never moved on.
        int lastplayposition = -1;
        try {
            Cursor cursor = DatabaseUtil
                    .getInstance()
                    .rawQuery("select lastplayposition from c_history where subjectid= ? and cwareid = ? and videoid = ? and userid = ?",
                            new String[]{subjectID, cwareid, videoId, uid});

            if (cursor.moveToNext()) {
                lastplayposition = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastplayposition;
    }

    /**
     * 是否存在该视频的历史记录
     *
     * @param videoId
     * @param cwareid
     * @param uid
     * @param subjectID
     */
    public boolean hasHistoryVideo(String videoId, String cwareid,
                                   String uid, String subjectID) {
        // Decides from getCount without moving the cursor, so any matching row gives true. An
        // exception is logged and reported as false.
        boolean hasHistory = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseUtil
                    .getInstance()
                    .rawQuery("select videoid from c_history where videoid = ? and cwareid = ? and userid = ? and subjectid=?",
                            new String[]{videoId, cwareid, uid, subjectID});
            if (cursor.getCount() > 0) {
                hasHistory = true;
            } else {
                hasHistory = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on both the normal and the exception path.
            if (null != cursor && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return hasHistory;
    }

    /**
     * 判断给定的课件中是否有历史记录
     *
     * @param cwareId
     * @param uid
     */
    public static boolean hasHistoryForCware(String cwareId, String uid) {
        Cursor cursor = null;
        try {
            // Unlike hasHistoryVideo, this ignores subject and video, so any history row for this
            // courseware and user counts.
            cursor = DatabaseUtil.getInstance().rawQuery("select _id from c_history where cwareid = ? and userid = ?", new String[]{cwareId, uid});
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally runs before either return inside try takes effect, so the cursor is closed
            // before the boolean reaches the caller.
            if (null != cursor && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        // Reached only when the query throws, so failure reads as no history.
        return false;
    }

    /**
     * 根据课件id查询最后一次观看的视频
     *
     * @param cwareId
     * @param uid
     */
    public static History getLastHistory(String cwareId, String uid) {
        // updatetime desc with limit 1 yields the most recently updated history row for the
        // courseware. No join is made, so the video named may no longer exist in c_video. The
        // method returns null when the user has no history there.
        History info = null;
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select videoid,lastplayposition,videoLen,chapterid from c_history where cwareid = ? and userid = ? order by updatetime desc limit 1",
                        new String[]{cwareId, uid});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            info = new History();
            info.setVideoid(cursor.getString(0));
            info.setLastPlayPosition(cursor.getInt(1));
            info.setVideoLength(cursor.getInt(2));
            info.setChapterId(cursor.getString(3));
        }

        cursor.close();
        return info;
    }

    public ArrayList<History> getHistoryList(String subID, String uid) {

        // Returns the user's history for one subject, newest first. The joins keep only rows whose
        // courseware exists under the same subject and whose video and chapter exist under that
        // courseware. The length comes from c_video, not from the videoLen saved in the history
        // row.
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select a.videoid,a.cwareid,a.chapterid,a.updatetime,a.lastplayposition,b.cwarename,c.videoname,c.videolen from C_HISTORY as a inner join C_CWARE as b on a.cwareid = b.cwareid and a.subjectid = b.subjectid inner join C_VIDEO as c on b.cwareid = c.cwareid and a.videoid =c.videoid inner join C_VIDEOCHAPTER as d on a.chapterid = d.chapterid and b.cwareid = d.cwareid where a.subjectid = ? and a.userid = ? order by a.updatetime desc",
                        new String[]{subID, uid});
        ArrayList<History> plist = new ArrayList<History>();
        while (cursor.moveToNext()) {
            History info = new History();
            info.setVideoid(cursor.getString(0));// 视频id
            info.setCwareid(cursor.getString(1));// 所属课程id
            info.setChapterId(cursor.getString(2));// 所在章节
            info.setUpdateTime(cursor.getString(3));// 更新时间
            info.setLastPlayPosition(cursor.getInt(4));// 观看进度
            info.setCwareName(cursor.getString(5));// 课程名称
            info.setVideoName(cursor.getString(6));// 视频名称
            info.setVideoLength(cursor.getInt(7));// 视频总时长
            plist.add(info);
        }
        cursor.close();
        return plist;
    }

    /**
     * 获得某个科目下的某门课程
     *
     * @param subID
     * @param cwareId
     */
    public Cware getCwareInSubject(String subID, String cwareId) {
        // Only five fields are filled; the rest keep Cware defaults. Returns null when the
        // courseware is not listed under that subject.
        Cware courseInfo = null;
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select cwareid,cwid,cwareurl,cwarename,boardid from C_CWARE where subjectid = ? and cwareid = ? ",
                        new String[]{subID, cwareId});
        if ((cursor != null) && cursor.moveToNext()) {
            courseInfo = new Cware();
            courseInfo.setCwareID(cursor.getString(0));
            courseInfo.setCwID(cursor.getString(1));
            courseInfo.setCwareUrl(cursor.getString(2));
            courseInfo.setCwareName(cursor.getString(3));
            courseInfo.setBoardID(cursor.getString(4));
        }

        cursor.close();
        return courseInfo;
    }

    /**
     * 该用户与科目是否有关系
     *
     * @param subjectid
     */
    public static boolean hasUserSubject(String subjectid, String uid) {
        // When FileUtil.hasText rejects either id, the method returns false without querying.
        // Otherwise it returns true when at least one link row ties this user to the subject,
        // whatever its expiry date.
        if (FileUtil.hasText(uid) && FileUtil.hasText(subjectid)) {
            Cursor cursor = DatabaseUtil
                    .getInstance()
                    .rawQuery("select _id from c_user_major_subject where subjectid = ? and userid = ? ",
                            new String[]{subjectid, uid});
            boolean hasUserSubject = false;
            if (cursor.moveToNext()) {
                hasUserSubject = true;
            }
            cursor.close();
            return hasUserSubject;
        } else {
            return false;
        }
    }

    /**
     * 用户是否有大的科目
     *
     * @param uid
     */
    public static boolean hasUserMajorSubject(String uid) {
        // True when the user has any major or subject link row at all, with no expiry check,
        // unlike getMajorsWithSubjects, which drops expired subjects.
        if (FileUtil.hasText(uid)) {
            Cursor cursor = DatabaseUtil.getInstance().rawQuery("select _id from c_user_major_subject where userid = ? ",
                            new String[]{uid});
            boolean hasUserSubject = false;
            if (cursor.moveToNext()) {
                hasUserSubject = true;
            }
            cursor.close();
            return hasUserSubject;
        } else {
            return false;
        }
    }

    public static Subject getSubjectById(String subjectid) {
        Subject course = null;

        // Looks up a subject with no user or expiry filter and fills only id, name and major id;
        // course stays null when the id is absent.
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select subjectid ,subjectname ,majorid from C_SUBJECT where subjectid = ?",
                        new String[]{subjectid});

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            course = new Subject();
            course.setSubjectid(cursor.getString(0));
            course.setSubjectname(cursor.getString(1));
            course.setMajorid(cursor.getString(2));

        }
        cursor.close();
        return course;

    }

    /**
     * 根据课件id查询boardid
     *
     * @param cwareId
     */
    public static String getBoardId(String cwareId) {
        // Returns an empty string when no courseware row has this id, otherwise the boardid of the
        // first matching row.
        Cursor cursor = DatabaseUtil.getInstance().rawQuery("select boardid from c_cware where cwareid = ?", new String[]{cwareId});
        String bid = "";
        if (cursor.moveToNext()) {
            bid = cursor.getString(0);
        }
        cursor.close();
        return bid;
    }

    // ----------------- 答疑服务新增 和 更新 数据库操作-----------//
    public List<FaqItem> getUnsubmittedFaqsByCourse(String uid, String courseid) {
        // Each FAQ reader selects every column and maps it by name through getColumnIndex, so
        // column order in faq_unsubmit does not matter but each named column must exist. Only
        // drafts with issubmit = 0 are returned, latest time first. This one filters by user and
        // course.
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select * from faq_unsubmit where uid= ? and courseid= ? and issubmit=0  order by time desc",
                        new String[]{uid, courseid});
        List<FaqItem> list = new ArrayList<FaqItem>();
        FaqItem info = null;
        while (cursor.moveToNext()) {
            info = new FaqItem();
            info.setId(cursor.getString(cursor.getColumnIndex("_id")));
            info.setQuestionId(cursor.getString(cursor.getColumnIndex("questionid")));
            info.setSubjectId(cursor.getString(cursor.getColumnIndex("content")));
            info.setTime(cursor.getString(cursor.getColumnIndex("time")));
            info.setIsSubmit(cursor.getString(cursor.getColumnIndex("issubmit")));
            info.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
            info.setAmrPath(cursor.getString(cursor.getColumnIndex("amrpath")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setPointId(cursor.getString(cursor.getColumnIndex("pointid")));
            info.setBoardId(cursor.getString(cursor.getColumnIndex("boardid")));
            info.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
            info.setFaqType(cursor.getString(cursor.getColumnIndex("faqtype")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public List<FaqItem> getUnsubmittedFaqsByVideo(String uid, String videoid) {
        // Same mapping as getUnsubmittedFaqsByCourse, but filtered by video instead of course, so
        // drafts from any course are included.
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select * from faq_unsubmit where uid= ? and issubmit=0 and videoid=? order by time desc",
                        new String[]{uid, videoid});
        List<FaqItem> list = new ArrayList<FaqItem>();
        FaqItem info = null;
        while (cursor.moveToNext()) {
            info = new FaqItem();
            info.setId(cursor.getString(cursor.getColumnIndex("_id")));
            info.setQuestionId(cursor.getString(cursor.getColumnIndex("questionid")));
            info.setSubjectId(cursor.getString(cursor.getColumnIndex("content")));
            info.setTime(cursor.getString(cursor.getColumnIndex("time")));
            info.setIsSubmit(cursor.getString(cursor.getColumnIndex("issubmit")));
            info.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
            info.setAmrPath(cursor.getString(cursor.getColumnIndex("amrpath")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setPointId(cursor.getString(cursor.getColumnIndex("pointid")));
            info.setBoardId(cursor.getString(cursor.getColumnIndex("boardid")));
            info.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
            info.setFaqType(cursor.getString(cursor.getColumnIndex("faqtype")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public List<FaqItem> getUnsubmittedFaqsByQuestion(String uid,
                                                      String questionid) {
        // Same mapping, filtered by user and question id with no course or video condition.
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select * from faq_unsubmit where uid= ? and issubmit=0 and questionid=? order by time desc",
                        new String[]{uid, questionid});
        List<FaqItem> list = new ArrayList<FaqItem>();
        FaqItem info = null;
        while (cursor.moveToNext()) {
            info = new FaqItem();
            info.setId(cursor.getString(cursor.getColumnIndex("_id")));
            info.setQuestionId(cursor.getString(cursor.getColumnIndex("questionid")));
            info.setSubjectId(cursor.getString(cursor.getColumnIndex("content")));
            info.setTime(cursor.getString(cursor.getColumnIndex("time")));
            info.setIsSubmit(cursor.getString(cursor.getColumnIndex("issubmit")));
            info.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
            info.setAmrPath(cursor.getString(cursor.getColumnIndex("amrpath")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setPointId(cursor.getString(cursor.getColumnIndex("pointid")));
            info.setBoardId(cursor.getString(cursor.getColumnIndex("boardid")));
            info.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
            info.setFaqType(cursor.getString(cursor.getColumnIndex("faqtype")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public List<FaqItem> getUnsubmittedFaqsByTypeAndVideo(String uid,
                                                          String faqType, String videoid) {
        // Same mapping, narrowed to one FAQ type within one video for the user.
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select * from faq_unsubmit where uid= ? and issubmit=0 and faqtype=? and videoid=? order by time desc",
                        new String[]{uid, faqType, videoid});
        List<FaqItem> list = new ArrayList<FaqItem>();
        FaqItem info = null;
        while (cursor.moveToNext()) {
            info = new FaqItem();
            info.setId(cursor.getString(cursor.getColumnIndex("_id")));
            info.setQuestionId(cursor.getString(cursor.getColumnIndex("questionid")));
            info.setSubjectId(cursor.getString(cursor.getColumnIndex("content")));
            info.setTime(cursor.getString(cursor.getColumnIndex("time")));
            info.setIsSubmit(cursor.getString(cursor.getColumnIndex("issubmit")));
            info.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
            info.setAmrPath(cursor.getString(cursor.getColumnIndex("amrpath")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setPointId(cursor.getString(cursor.getColumnIndex("pointid")));
            info.setBoardId(cursor.getString(cursor.getColumnIndex("boardid")));
            info.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
            info.setFaqType(cursor.getString(cursor.getColumnIndex("faqtype")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public List<FaqItem> getUnsubmittedFaqsByTypeAndQuestion(String uid,
                                                             String faqType, String questionid) {
        // Same mapping, narrowed to one FAQ type within one question for the user.
        Cursor cursor = DatabaseUtil
                .getInstance()
                .rawQuery("select * from faq_unsubmit where uid= ? and issubmit=0 and faqtype=? and questionid=? order by time desc",
                        new String[]{uid, faqType,
                                questionid});
        List<FaqItem> list = new ArrayList<FaqItem>();
        FaqItem info = null;
        while (cursor.moveToNext()) {
            info = new FaqItem();
            info.setId(cursor.getString(cursor.getColumnIndex("_id")));
            info.setQuestionId(cursor.getString(cursor.getColumnIndex("questionid")));
            info.setSubjectId(cursor.getString(cursor.getColumnIndex("content")));
            info.setTime(cursor.getString(cursor.getColumnIndex("time")));
            info.setIsSubmit(cursor.getString(cursor.getColumnIndex("issubmit")));
            info.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
            info.setAmrPath(cursor.getString(cursor.getColumnIndex("amrpath")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setPointId(cursor.getString(cursor.getColumnIndex("pointid")));
            info.setBoardId(cursor.getString(cursor.getColumnIndex("boardid")));
            info.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
            info.setFaqType(cursor.getString(cursor.getColumnIndex("faqtype")));
            list.add(info);
        }
        cursor.close();
        return list;
    }
    // ------------------------------------------------------//

    public FaqItem getUnsubmittedFaq(String id) {
        FaqItem faq;

        // Looks up by _id alone, with no user or issubmit filter, so a draft marked submitted is
        // still returned.
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(
                "select * from faq_unsubmit where _id = ?",
                new String[]{id});
        // The item is created before the row is checked, so an unknown id still returns a FaqItem
        // whose fields keep their defaults rather than null. Callers must check a field such as
        // the id to detect absence.
        faq = new FaqItem();
        if (cursor.moveToNext()) {
            // Unlike the list readers, this also fills user name, question name, point name and
            // topic id.
            String _id = cursor.getString(cursor.getColumnIndex("_id"));
            String userName = cursor.getString(cursor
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
            String pointName = cursor.getString(cursor
                    .getColumnIndex("pointname"));
            String imgpath = cursor.getString(cursor.getColumnIndex("imgpath"));
            String amrpath = cursor.getString(cursor.getColumnIndex("amrpath"));
            String topicid = cursor.getString(cursor.getColumnIndex("topicid"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String issubmit = cursor.getString(cursor
                    .getColumnIndex("issubmit"));
            faq.setId(_id);
            faq.setUserName(userName);
            faq.setQuestionId(questionid);
            faq.setQuestionName(questionname);
            faq.setBoardId(boardid);
            faq.setSubjectId(content);
            faq.setTitle(title);
            faq.setFaqType(faqtype);
            faq.setVideoId(videoid);
            faq.setPointId(pointid);
            faq.setPointName(pointName);
            faq.setImgPath(imgpath);
            faq.setAmrPath(amrpath);
            faq.setTopicId(topicid);
            faq.setTime(time);
            faq.setIsSubmit(issubmit);
        }
        cursor.close();
        return faq;
    }

    public void insertUnsubmittedFaq(String _id, String uid, String username,
                                     String questionid, String questionname, String boardid,
                                     String content, String title, String faqtype, String videoid,
                                     String pointid, String pointname, String imgpath, String amrpath,
                                     String time, String topicid, String issubmit, String courseid) {
        // The caller supplies _id and issubmit, and both are stored as given. A draft written with
        // issubmit 0 appears in the getUnsubmittedFaqs queries.
        DatabaseUtil.getInstance()
                .execSQL("insert into faq_unsubmit(_id,uid,username,questionid,questionname,boardid,content,title,faqtype,videoid,pointid,pointname,imgpath,amrpath,time,topicid,issubmit,courseid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{_id, uid, username, questionid,
                                questionname, boardid, content, title, faqtype,
                                videoid, pointid, pointname, imgpath, amrpath,
                                time, topicid, issubmit, courseid});
        // The notification follows the insert so that observers reloading on it already see the
        // new row.
        context.getContentResolver().notifyChange(saveDeleteUri, null);
    }

    public void updateUnsubmittedFaq(String _id, String uid, String username,
                                     String questionid, String questionname, String boardid,
                                     String content, String title, String faqtype, String videoid,
                                     String pointid, String pointname, String imgpath, String amrpath,
                                     String time, String topicid, String courseid) {

        // Rewrites content, image path and audio path of the row matching both _id and courseid,
        // and always sets issubmit back to "0", so the draft shows up again in the issubmit = 0
        // queries. If courseid does not match the stored one, no row changes.
        DatabaseUtil.getInstance()
                .execSQL("update faq_unsubmit set content = ? ,imgpath = ?,amrpath = ?,issubmit = ? where _id = ? and courseid = ?",
                        new Object[]{content, imgpath, amrpath, "0",
                                _id, courseid});
    }

    /**
     * 删除未提交的答疑
     *
     * @param qid
     */
    public void deleteUnsubmittedFaq(String qid) {
        // Deletes by _id regardless of user or submit state, then notifies saveDeleteUri observers
        // as insertUnsubmittedFaq does.
        DatabaseUtil.getInstance().execSQL("delete from faq_unsubmit where _id = ?",
                new Object[]{qid});
        context.getContentResolver().notifyChange(saveDeleteUri, null);
    }

    ///
    // 考试中心
    //
    ///
    public static List<Center> getCenters(String courseId, String userId) {
        // Exam centers for one course and user, largest sequence first; the list is empty when
        // none are stored.
        String backSql = "select centerid,centername,siteCourseId,courseid from qz_center  where courseid = ? and userID = ?" + " order by sequence desc";
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(backSql, new String[]{courseId, userId});
        ArrayList<Center> centers = new ArrayList<Center>();
        while (cursor.moveToNext()) {
            Center textinfo = new Center();
            textinfo.setCenterID(cursor.getString(0));
            textinfo.setCenterName(cursor.getString(1));
            textinfo.setSiteCourseId(cursor.getString(2));
            textinfo.setCourseId(cursor.getString(3));
            centers.add(textinfo);
        }
        cursor.close();
        return centers;
    }

    /**
     * 本周开始时间
     */
    public static String getWeekStartTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Monday is made the first day of the week before DAY_OF_WEEK is set, so the date moves to
        // this week's Monday. For example, a Thursday afternoon becomes the Monday before it at
        // 00:00:00. Milliseconds are not cleared, but the pattern does not print them.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String week = format.format(calendar.getTime());
        return week;
    }

    /**
     * 已学习时间  单位：:时
     *
     * @param subjectId
     * @param userId
     * @param startTime
     */
    public static double getStudyHours(String subjectId, String userId, String startTime) {
        // Stays 0.0 when the cursor is null, has no row, or anything in the block throws.
        double studyHours = 0.00;
        try {
            String[] selectionArgs = new String[]{subjectId, userId, startTime};
            // Sums lastplayposition over history rows updated after startTime. Both values are
            // compared as stored text, which orders by time only while updatetime uses the same
            // yyyy-MM-dd HH:mm:ss layout as getWeekStartTime.
            Cursor cursor = DatabaseUtil.getInstance().rawQuery(
                    "select sum(lastplayposition) from c_history where subjectid=? and userid=? and updatetime > ?", selectionArgs);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // The summed positions are treated as seconds and turned into hours. For
                    // example, 5400 becomes 540000 after multiplying by 100, then 150.0 after
                    // dividing by 3600.0, then 1.5 after dividing by 100.0.
                    double temp = cursor.getInt(0) * 100 / 3600.0 / 100.0;
                    // US symbols ensure a dot decimal separator that parseDouble can read back.
                    // The round trip rounds to two decimals, so 1.23456 becomes "1.23" and then
                    // 1.23.
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    String se = df.format(temp);
                    studyHours = Double.parseDouble(se);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return studyHours;
    }

    /**
     * 本周已学习时间  单位：时
     *
     * @param subjectId
     * @param userId
     */
    public static double getStudyHoursThisWeek(String subjectId, String userId) {
        // Only history updated after this week's Monday at 00:00:00 counts toward the hours.
        String startTime = getWeekStartTime();
        double hours = getStudyHours(subjectId, userId, startTime);
        return hours;
    }

    /**
     * 所做题目数
     *
     * @param subjectId
     * @param userId
     * @param startTime
     */
    public static int getPaperQuestionCount(String subjectId, String userId, String startTime) {
        int result = 0;
        String[] selectionArgs = new String[]{subjectId, userId, startTime};
        // Counts distinct questions across all of the user's score records for the subject created
        // after startTime, so a question answered in two papers this week counts once.
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(
                "select count(distinct(b.questionid)) from qz_member_paper_score as a inner join qz_member_paper_question as b on a._id = b.paperscoreid where a.subjectid=? and a.userid=? and a.createtime > ?",
                selectionArgs);
        // A null cursor or an empty result leaves the count at 0. Unlike getStudyHours, an
        // exception from the query is not caught here.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 取本周数据
     *
     * @param subjectId
     * @param userId
     */
    public static DisplayDefaults getStudyStats(String subjectId, String userId) {
        // The hours string goes into studyTimeLastWeek and the count into weekQuesCount. String.valueOf of a
        // double prints 1.5 as "1.5" and 2.0 as "2.0", not two fixed decimals.
        DisplayDefaults defaults = new DisplayDefaults();
        String hours = String.valueOf(getStudyHoursThisWeek(subjectId, userId));
        String count = String.valueOf(getPaperQuestionCountThisWeek(subjectId,
                userId));
        // Both values cover only the current week, counted from Monday at 00:00:00. The hours were
        // already rounded to two decimals before conversion to text.
        defaults.studyTimeLastWeek = hours;
        defaults.weekQuesCount = count;
        return defaults;
    }

    /**
     * 本周所做题目数
     *
     * @param subjectId
     * @param userId
     */
    public static int getPaperQuestionCountThisWeek(String subjectId, String userId) {
        // Computes the week start again on each call, separately from getStudyHoursThisWeek, so a
        // call made just as a new week begins may use a different Monday than the hours did.
        String startTime = getWeekStartTime();
        return getPaperQuestionCount(subjectId, userId, startTime);
    }

}
