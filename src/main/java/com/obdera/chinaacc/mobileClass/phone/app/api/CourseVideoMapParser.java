/*
 * Parses a JSON response into a map with up to three keys: "code", "courseids" and "videos".
 * Course ids are joined into one comma-separated string. Each video entry becomes a Video whose
 * courseware and video ids come from the request's key and value. Empty or unparseable input gives
 * an empty map.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseVideoMapParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    CourseVideoMapParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public Map<String, Object> parse(Context context, RequestConfig request, Object argument) {
        String response = (String) argument;
        Map<String, Object> map = new HashMap<String, Object>();
        // An empty or null response skips parsing, and the caller gets an empty map without a
        // "code" key.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("code")) {
                    String code = json.getString("code");
                    // Course and video lists are read only for codes "1" and "2"; any other code
                    // still gets stored below.
                    if ("1".equals(code) || "2".equals(code)) {
                        if (json.has("courseList")) {
                            JSONArray courseArray = json.optJSONArray("courseList");
                            if (courseArray != null && courseArray.length() > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < courseArray.length(); i++) {
                                    // An entry with no courseID adds an empty string, so ids "a",
                                    // missing, "b" give "a,,b,".
                                    sb.append(courseArray.optJSONObject(i).optString("courseID", "")).append(",");
                                }
                                // Drops the trailing comma, so "a,b," becomes "a,b". The length
                                // check above guarantees there is at least one character to
                                // remove.
                                sb.deleteCharAt(sb.length() - 1);
                                map.put("courseids", sb.toString());
                            }
                        }
                        if (json.has("videoList")) {
                            JSONArray vArray = json.optJSONArray("videoList");
                            if (vArray != null && vArray.length() > 0) {
                                List<Video> videoList = new ArrayList<Video>();
                                for (int i = 0; i < vArray.length(); i++) {
                                    JSONObject vJson = vArray.optJSONObject(i);
                                    Video video = new Video();
                                    try {
                                        // A non-numeric videoType throws here and is caught just
                                        // below. That skips setting the cwid and video id, but the
                                        // URL fields after the catch are still filled.
                                        video.setVideoType(Integer.parseInt(vJson.optString("videoType", "1")));
                                        // Every video in the list gets the same courseware id and
                                        // video id, taken from the request's key and value.
                                        if (request != null) {
                                        	String cwID = request.getKey();
                                        	String videoID = request.getValue();
                                        	video.setCwid(cwID);
                                        	video.setVideoId(videoID);
                                        }
                                    }catch (Exception e){e.printStackTrace();}
                                    video.setCwareUrl(vJson.optString("cwareurl", ""));
                                    video.setVideoUrl(vJson.optString("videourl", ""));
                                    video.setCwareID(vJson.optString("cwareid", ""));
                                    videoList.add(video);
                                }
                                map.put("videos", videoList);
                            }
                        }
                    }
                    // The code is recorded for any response that has one, so callers can tell a
                    // failure code apart from an empty map.
                    map.put("code", code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If parsing throws partway, the map returns whatever keys were already put.
        return map;
    }
}
