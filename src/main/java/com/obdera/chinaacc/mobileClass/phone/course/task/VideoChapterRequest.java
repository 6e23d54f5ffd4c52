/*
 * Volley request that turns a courseware XML response into a list of VideoChapter objects through
 * CourseDataParser, using three extra strings set on the request beforehand.
 */
package com.obdera.chinaacc.mobileClass.phone.course.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.app.model.ApiRequest;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class VideoChapterRequest extends ApiRequest<ArrayList<VideoChapter>> {
    /**
     * Kept for CourseDataParser.getInstance, which is called on each parse.
     */
    private Context context;
    private String[] extras;

    public VideoChapterRequest(Context context, String url, Response.ErrorListener eListener, Response.Listener lis) {
        super(context, url, eListener, lis);
        this.context = context;
    }

    /**
     * Must be given at least three values before a response is parsed. They are passed to
     * parseCoursewareXml in order.
     */
    public void setExtras(String[] extras) {
        this.extras = extras;
    }

    @Override
    protected Response<ArrayList<VideoChapter>> parseNetworkResponse(NetworkResponse response) {
        Response<ArrayList<VideoChapter>> result;
        ArrayList<VideoChapter> list = null;
        try {
            if (response != null) {
                // The whole body is wrapped in memory, and the extras are passed in index order.
                list = (ArrayList<VideoChapter>) CourseDataParser.getInstance(context).parseCoursewareXml(
                        new ByteArrayInputStream(response.data), extras[0], extras[1], extras[2]);
            }
            result = Response.<ArrayList<VideoChapter>>success(list, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new ParseError());
        }
        return result;
    }

}
