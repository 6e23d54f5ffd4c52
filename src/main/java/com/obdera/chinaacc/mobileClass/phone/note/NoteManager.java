/*
 * Reads a user's notes from the local database and fetches them from a web API when none are
 * stored. Delete-sync and submit requests go through the shared Volley queue. Results reach
 * callers through ResultCallback: its Object overload carries success (a cursor, or null) and its
 * String overload carries messages. loadNotes, the retry listeners and NotesResponseListener form
 * a loop in which an empty or null local result triggers a fetch, and a successful fetch triggers
 * a reload. retryCount bounds that loop at two reloads. Local deletes go through the note content
 * provider.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoIDs;
import com.obdera.chinaacc.mobileClass.phone.note.request.NoteSubmitRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记管理器
 * 
 * 
 */
public class NoteManager {

    /**
     * Used for the network check, the content resolver and the course data parser.
     */
    Context context;

    public NoteManager(Context context) {
        this.context = context;
    }

    /**
     * 按科目查询笔记
     * 
     * @param userId
     * @param subjectId
     * @return
     */
    public Cursor queryBySubject(String userId, String subjectId) {
        // The inner join drops any note whose subject has no C_SUBJECT row, since subjectname
        // comes from that table. Rows come back with the newest updateTime first.
        String sql = "select a._id,a.userid,a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updateTime ,b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a.updateTime desc;";
        return DatabaseUtil.getInstance().rawQuery(sql, new String[] { userId, subjectId });
    }

    /**
     * 按用户查询笔记
     * 
     * @param userId
     * @return
     */
    public Cursor queryByUser(String userId) {
        // Uses the same columns, join and ordering as queryBySubject, without the subject filter.
        String sql = "select a._id,a.userid,a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updateTime ,b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid order by a.updateTime desc;";
        return DatabaseUtil.getInstance().rawQuery(sql, new String[] { userId });
    }

    /**
     * Read and incremented by the retry listeners. It is held on the manager so the count spans
     * every reload in a chain started by loadNotes.
     */
    protected int retryCount = 0;

    public void loadNotes(String userId, final ResultCallback callback) {
        // An empty or null user id stops here with the login message, before any query runs.
        if (TextUtils.isEmpty(userId)) {
            callback.onResult("请先登录");
            return;
        }
        Cursor cs = queryByUser(userId);
        // 有数据库游标
        if (cs != null) {
            // 数据库游标有数据
            if (cs.getCount() > 0) {
                // A cursor with rows is handed over still open, so the callback becomes
                // responsible for closing it.
                if (callback != null) {
                    callback.onResult(cs);
                }
            }
            // 数据库游标无数据
            else {
                // An empty cursor is closed here because it is not passed on.
                cs.close();
                fetchNotesFromNet(userId, new LocalCacheRetryListener(this, userId, callback));
            }
        }
        // 无数据库游标
        else {
            Log.d("note", "cursor is null ,get all notes from net");
            // Both branches fetch from the net but with different wrapper listeners; each one
            // turns a successful fetch into a fresh loadNotes call.
            fetchNotesFromNet(userId, new NetRetryListener(this, userId, callback));
        }
    }

    /**
     * 从网络获取所有笔记
     * 
     * @param userId
     * @param callback
     */
    public void fetchNotesFromNet(String userId, final ResultCallback callback) {
        // With no network, the callback gets the message at once, on the calling thread, and no
        // request is queued.
        if (!NetUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onResult("请检查网络是否连接");
            }
        } else {
            // Each call adds its request to the shared Volley request queue.
            String url = NoteApi.getNotesUrl(userId);
            Log.d("note", url);
            // On success the response listener hands the reply and userId to the course parser and
            // then sends a null Object. On failure the error listener sends an empty string.
            StringRequest req = new StringRequest(url, new NotesResponseListener(NoteManager.this, userId, callback), new NotesErrorListener(this, callback));
            BaseApplication.getInstance().getRequestQueue().add(req);
        }
    }

    /**
     * 按视频查询笔记
     * 
     * @param userId
     * @param cwareId
     * @param videoId
     * @return
     */
    public Cursor queryByVideo(String userId, String cwareId, String videoId) {
        // Here the video filter sits in a WHERE clause, and the join still limits rows to notes
        // with a matching subject.
        String sql = "select a._id,a.userid,a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updateTime ,b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid where a.cwareid=? and a.videoid=? order by a.updateTime desc;";

        // String.valueOf turns a null id into the text "null", which is then matched as a literal
        // value.
        return DatabaseUtil.getInstance().rawQuery(sql, new String[] { userId, String.valueOf(cwareId), String.valueOf(videoId) });
    }

    /**
     * 删除指定视频笔记
     * 
     * @param userId
     * @param cwareId
     * @param videoId
     */
    public void deleteNote(String userId, String cwareId, String videoId) {
        // Deleting through the content resolver, rather than DatabaseUtil, routes the change
        // through NoteContentProvider.
        context.getContentResolver().delete(NoteContentProvider.CONTENT_URI, String.format("%s=? and %s=? and %s=?", "userid", "cwareid", "videoid"),
                new String[] { String.valueOf(userId), String.valueOf(cwareId), String.valueOf(videoId) });
    }

    /**
     * 同步指定视频笔记
     * 
     * @param userId
     * @param videoIds
     * @param callback
     */
    public void syncNotes(String userId, ArrayList<VideoIDs> videoIds, final ResultCallback callback) {
        if (!NetUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onResult("请检查网络是否连接");
            }
        } else {
            // The video list, as JSON built by NoteUtils, goes into the delete URL.
            // SyncResponseListener maps a result code of 1 to a null Object and anything else to
            // an empty string.
            String url = NoteApi.deleteNotesUrl(userId, NoteUtils.buildVideoListJson(videoIds, userId));
            Log.d("note", url);
            StringRequest req = new StringRequest(url, new SyncResponseListener(NoteManager.this, callback), new SyncErrorListener(this, callback));
            BaseApplication.getInstance().getRequestQueue().add(req);
        }
    }

    /**
     * 同步视频
     * 
     * @param userId
     * @param cwareId
     * @param videoId
     * @param callback
     */
    public void syncVideoNotes(final String userId, final String cwareId, final String videoId, final ResultCallback callback) {
        // Wraps one video in a list for syncNotes. The id sent to the server is converted by
        // FileUtil.convertId, while the later local delete uses the raw videoId.
        ArrayList<VideoIDs> videoIds = new ArrayList<VideoIDs>();
        VideoIDs videoID = new VideoIDs();
        videoID.setCwareID(cwareId);
        videoID.setVideoID(FileUtil.convertId(videoId));
        videoIds.add(videoID);
        // SubmitResponseListener deletes the local note only after the server reports code 1.
        syncNotes(userId, videoIds, new SubmitResponseListener(this, userId, cwareId, videoId, callback));
    }

    /**
     * 提交笔记
     * 
     * @param userId
     * @param cwareId
     * @param videoId
     * @param videoName
     * @param courseId
     * @param content
     * @param callback
     */
    public void submitNote(final String userId, final String cwareId, final String videoId, final String videoName, final String courseId, final String content, final ResultCallback callback) {

        if (!NetUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onResult("请检查网络是否连接");
            }
        } else {
            String url = NoteApi.courseApiUrl + NoteApi.noteSubmitUrl;
            // The error listener reports an empty string, and success goes to NoteSaveCallback
            // along with the ids it needs.
            NoteSubmitRequest req = new NoteSubmitRequest(context, url, new SubmitErrorListener(NoteManager.this, callback), new NoteSaveCallback(this, userId, cwareId, videoId, callback));

            String uid = userId;
            String privateKey = AppPreferences.getInstance().getPrivateKey();
            String time = DateUtil.format(new Date());
            String vid = FileUtil.convertId(videoId);
            // pkey hashes uid, converted video id, cwareId, time and the private key joined in
            // that order. The same time string is sent as a form field, so both sides hash the same
            // values.
            String pkey = HashUtil.hash(uid + vid + cwareId + time + privateKey);

            // The fields are written into the request's params map after the request is built and
            // before it is queued, so they are in place when Volley sends it. Every value is
            // trimmed.
            Map<String, String> map = req.getParams();
            map.put("pkey", pkey.trim());
            map.put("time", time.trim());
            map.put("uid", uid.trim());
            map.put("cwareID", cwareId.trim());
            map.put("videoID", vid.trim());
            map.put("videoName", videoName.trim());
            map.put("content", content.trim());
            map.put("courseID", courseId.trim());

            BaseApplication.getInstance().getRequestQueue().add(req);
        }
    }

    /**
     * Returns -1 when the text is not a JSON object, and 0 when the object lacks a numeric code,
     * since optInt defaults to 0. Example: {"code":1} gives 1, {} gives 0, and plain text gives
     * -1.
     */
    protected int parseResultCode(String result) {
        int code = -1;
        try {
            code = new JSONObject(result).optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Deletes by user, cware and video id before inserting, so the old rows for that video are
     * gone when the new values go in. The two steps are separate resolver calls.
     */
    public void replaceNote(String userId, String cwareId, String videoId, ContentValues values) {
        context.getContentResolver().delete(NoteContentProvider.CONTENT_URI, "userid=? and cwareid=? and videoid=?", new String[] {
                String.valueOf(userId), String.valueOf(cwareId), String.valueOf(videoId) });
        context.getContentResolver().insert(NoteContentProvider.CONTENT_URI, values);

    }

}
