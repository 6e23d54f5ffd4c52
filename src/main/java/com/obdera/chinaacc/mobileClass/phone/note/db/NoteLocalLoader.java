/*
 * Looks up one saved note for a user, subject, courseware and video in the local database. It maps
 * the newest matching row, with its subject name from C_SUBJECT, into a Note, and returns null
 * when nothing matches.
 */
package com.obdera.chinaacc.mobileClass.phone.note.db;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.frame.db.DatabaseUtil;

public class NoteLocalLoader {

    public NoteLocalLoader(Context ctx) {
    }

    public Note queryNote(String userId, String subjectId, String cwareId,
            String videoId) {
        Note note = null;

        // All filters sit in the join's ON clause, so only notes whose subject exists in C_SUBJECT
        // are returned, newest updatetime first.
        String sql = "select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime " +
                ",b.subjectname from C_NOTE as a " +
                "inner join C_SUBJECT as b on a.userid = ? " +
                "and a.subjectid = ? and a.cwareid = ? and a.videoId = ? " +
                "and a.subjectid = b.subjectid order by a.updatetime desc;";
        // Parameters bind by position: userId to a.userid, subjectId to a.subjectid, cwareId to
        // a.cwareid, videoId to a.videoId.
        String[] params = new String[] { userId, subjectId, cwareId, videoId };

		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, params);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first (newest) row is read; older duplicates for the same video are
            // ignored.
            if (cursor.moveToFirst()) {
                note = new Note();
                note.setCourseId(cursor.getString(0));
                note.setCwareId(cursor.getString(1));
                note.setVideoId(cursor.getString(2));
                note.setVideoName(cursor.getString(3));
                note.setContent(cursor.getString(4));
                note.setUpdateTime(cursor.getString(5));
                note.setSubjectName(cursor.getString(6));
                // The uid comes from the argument, not from the row.
                note.setUid(userId);
            }
        }
        // Closed on every path, including an empty result.
        if (cursor != null) {
            cursor.close();
        }
        return note;
    }
}
