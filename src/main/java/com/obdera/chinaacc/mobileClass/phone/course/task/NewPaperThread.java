/*
 * Requests one video's handout from the course API, then parses the reply on a separate thread and
 * reports the outcome to the handler given at construction. run() signs the request with an MD5
 * key built from course id, video id and the current time, queues it through Volley and returns at
 * once. The time list passed in is filled in place by NewPaperParser, so the caller sees the nodes
 * through its own reference.
 */
package com.obdera.chinaacc.mobileClass.phone.course.task;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerConfig;
import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage;
import com.obdera.frame.player.paper.TimePoint;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.BaseConfig;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求新讲义接口，解析讲义和时间节点
 */
public class NewPaperThread implements Runnable {
    /**
     * Receives LOAD_NEW_PAPER_SUCCESS with the handout text, LOAD_NEW_PAPER_NULL for codes 0 and 2,
     * and LOAD_NEW_PAPER_FAULT for every other code and for failures.
     */
    private Handler handler;
    private String vid;
    private String cwareid;
    /**
     * Shared with the caller and filled by the parser; it is not cleared first, so entries already
     * in it are kept.
     */
    private List<TimePoint> timelist;

    public NewPaperThread(Handler handler, String vid, String cwareid, List<TimePoint> timelist) {
        this.handler = handler;
        // The video id is normalised once here, so the query parameter and the signature use the
        // same form.
        this.vid = StringUtil.formatVid(vid);
        this.cwareid = cwareid;
        this.timelist = timelist;
    }

    @Override
    public void run() {
        // The same keytime string is both sent and hashed, so the key can be rebuilt from the
        // query parameters.
        String keytime = DateUtil.getString(new Date());
        // Concatenation order is course id, video id, time, then a fixed suffix; changing the
        // order changes the key.
        String KeyCokeStr = cwareid + vid + keytime + "YOUR_KEY_SALT";
        String key = MD5.getMD5(KeyCokeStr);

        Map<String, String> map = new HashMap<String, String>();
        map.put("cwareID", cwareid);
        map.put("id", vid);
        map.put("keytime", keytime);
        map.put("key", key);

        String url = BaseConfig.getInstance().getConfig().getProperty("classapi")
                + BaseConfig.getInstance().getConfig().getProperty("COURSE_NEW_PAPER_INTEFACE");
        // Combines the endpoint, read from the classapi and COURSE_NEW_PAPER_INTEFACE properties,
        // with the four parameters.
        url = StringUtil.getRequestUrl(url, map);
        BaseApplication.getInstance().addToRequestQueue(new InputStreamRequest(Request.Method.GET, url, new Response.Listener<InputStream>() {
            @Override
            public void onResponse(final InputStream response) {
                if (response != null) {
                    // Parsing reads the whole stream, so it runs on a fresh thread instead of in
                    // the response callback; the results still reach the handler through its
                    // messages.
                    new Thread() {
                        @Override
                        public void run() {
                            Map<String, Object> paperMap = NewPaperParser.parsePaperTimelist(response, timelist);
                            int result = -1;
                            // If the parser returned null or the code is not a number, the
                            // exception is caught here and result stays -1, which is reported as
                            // LOAD_NEW_PAPER_FAULT.
                            try {
                                result = Integer.parseInt((String) paperMap.get("code"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            switch (result) {
                                case 0:
                                case 2:
                                    handler.sendEmptyMessage(PlayerMessage.LOAD_NEW_PAPER_NULL);
                                    break;
                                // Only code 1 passes the handout; the message object is the paper
                                // string, and the filled time list is not sent because the caller
                                // already holds it.
                                case 1:
                                    //解析成功，发送讲义
                                    Message msg = handler.obtainMessage(PlayerMessage.LOAD_NEW_PAPER_SUCCESS, paperMap.get("paper"));
                                    // Delivered 3 seconds from now.
                                    handler.sendMessageDelayed(msg, PlayerConfig.PAPER_DELAYED_TIME);
                                    break;
                                default:
                                    handler.sendEmptyMessage(PlayerMessage.LOAD_NEW_PAPER_FAULT);
                                    break;
                            }
                        }
                    }.start();
                } else {
                    // A null stream is treated like a network failure.
                    handler.sendEmptyMessage(PlayerMessage.LOAD_NEW_PAPER_FAULT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error gives the same fault message, so the handler cannot tell it
                // apart from an unknown return code.
                handler.sendEmptyMessage(PlayerMessage.LOAD_NEW_PAPER_FAULT);
            }
        }));
    }

}
