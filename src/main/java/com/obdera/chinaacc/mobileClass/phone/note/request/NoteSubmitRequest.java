/*
 * Sends a note to the server as a Volley POST and turns the JSON reply into a Note for the success
 * listener. parseNetworkResponse decodes the body with the charset named in the response headers
 * and rejects any reply whose code is not "1". On success it copies the echoed fields into the
 * note and delivers it with cache headers parsed from the same response.
 */
package com.obdera.chinaacc.mobileClass.phone.note.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.request.BaseRequest;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.frame.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POST request whose form fields the caller fills through getParams(). The reply is parsed into this
 * request's own Note.
 */
public class NoteSubmitRequest extends BaseRequest<Note> {
    /**
     * One Note per request, filled in place when the reply is parsed.
     */
    private Note note;
    private Map<String, String> params;

    public NoteSubmitRequest(Context ctx, String url, Response.ErrorListener errorListener,
            Response.Listener<Note> listener) {
        super(Method.POST, ctx, url, errorListener, listener);
        note = new Note();
        params = new HashMap<String, String>();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<Note> parseNetworkResponse(NetworkResponse response) {
        try {
            if (response != null) {
                String content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                Logger.info("noteLog", content);
                JSONObject jsonObject = new JSONObject(content);
                String code = jsonObject.optString("code");
                // Any code other than the string "1" is delivered as an error, including a missing
                // code, which optString turns into "".
                if (!"1".equals(code)) {
                    return Response.error(new VolleyError());
                }
                // Missing keys become empty strings; subjectName is never set from the reply.
                note.setContent(jsonObject.optString("content"));
                note.setUpdateTime(jsonObject.optString("updateTime"));
                note.setUid(jsonObject.optString("uid"));
                note.setCourseId(jsonObject.optString("courseID"));
                note.setVideoName(jsonObject.optString("videoName"));
                note.setVideoId(jsonObject.optString("videoID"));
                note.setCwareId(jsonObject.optString("cwareID"));
            }
            return Response.success(note, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

}
