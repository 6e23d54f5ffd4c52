package com.obdera.chinaacc.mobileClass.phone.note.db;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.frame.db.DatabaseUtil;

public class NoteLocalLoader {

    public NoteLocalLoader(Context ctx) {
    }

    /**
     * Returns the newest matching note (ordered by updatetime desc), or null when no row matches.
     */
    public Note queryNote(String userId, String userName, String courseId,
            String videoId) {
        Note lNote = null;

        String sql = "select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime " +
                ",b.subjectname from C_NOTE as a " +
                "inner join C_SUBJECT as b on a.userid = ? " +
                "and a.subjectid = ? and a.cwareid = ? and a.videoId = ? " +
                "and a.subjectid = b.subjectid order by a.updatetime desc;";
        // Parameters bind by position: userId to a.userid, userName to a.subjectid, courseId to
        // a.cwareid, videoId to a.videoId.
        String[] params = new String[] { userId, userName, courseId, videoId };

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, params);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                lNote = new Note();
                // Column indexes follow the select list: 0 subjectid, 1 cwareid, 2 videoid, 3
                // videoname, 4 content, 5 updatetime, 6 subjectname.
                lNote.setCourseId(cursor.getString(0));
                lNote.setCwareId(cursor.getString(1));
                lNote.setVideoId(cursor.getString(2));
                lNote.setVideoName(cursor.getString(3));
                lNote.setContent(cursor.getString(4));
                lNote.setUpdateTime(cursor.getString(5));
                lNote.setSubjectName(cursor.getString(6));
                lNote.setUid(userId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return lNote;
    }
}
