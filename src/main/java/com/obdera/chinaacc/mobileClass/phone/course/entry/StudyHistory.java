/*
 * Wraps DBService for one user, courseware and subject, fixed at construction, so callers pass
 * only chapter and video ids when saving or reading playback progress. insert() adds a record only
 * when hasHistory() finds none. update() then overwrites the stored seconds, and getPosition()
 * reads them back in milliseconds.
 */
package com.obdera.chinaacc.mobileClass.phone.course.entry;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;

/**
 * 存储播放的进度
 */
public class StudyHistory{

    private String uid;
    private String cwareid;
    private String subjectid;

    private DBService dbService;

    public StudyHistory(Context context, String uid,String cwareid,String subjectid) {
        this.uid = uid;
        this.cwareid = cwareid;
        this.subjectid=subjectid;
        dbService = new DBService(context);
    }

    /**
     * 更新历史记录
     */
    public void update(String chapterId, String videoid, int seconds) {
        dbService.updateHistoryTime(videoid, chapterId, cwareid, subjectid,
                seconds, uid);

    }

    /**
     * 插入记录
     */
    public void insert(String chapterId, String videoid, int videoLength) {
        // Checks first so repeated calls for the same video keep one record per user, courseware
        // and subject; an existing record is left as it is.
        if (!hasHistory(videoid)) {
            dbService.insertHistory(subjectid, cwareid, chapterId, videoid, videoLength,
                    uid);
        }
    }

    /**
     * 上次播放位置，乘以1000换算为毫秒
     */
    public int getPosition(String videoid){
       // Stored seconds are scaled to milliseconds, e.g. 75 becomes 75000, computed as an int
       // product.
       return  dbService.getLastPlayPosition(videoid, cwareid, subjectid, uid)*1000;
    }

    /**
     * 判断是否存在记录
     */
    public boolean hasHistory(String videoid) {
        return dbService.isExistHistory(videoid, cwareid, uid, subjectid);
    }

}
