/*
 * Thread that posts a question's form parameters to the FAQ save interface and reports to a
 * Handler. The URL comes from the faqapi and FAQ_SAVE_FAQ_INTERFACE properties.
 * parseSubmitResponse reduces the reply to a code and, for code "0", a msg. Code "1" records a
 * usage event through CdeleduAgent and sends empty message 11; every other outcome sends what 10
 * with the server's msg or an empty string.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.analysis.util.HttpUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载提交提问的网络请求
 *
 */
public class QuestionSubmitThread extends Thread {

    private Map<String, String> params;
    private Handler handler;
    private FaqItem question;
    private String source;

    /**
     * question may be null. It is read only for its grade on success, and source goes into the
     * same usage record.
     */
    public QuestionSubmitThread(Context context, Handler handler,
                                Map<String, String> paramsMap, FaqItem question, String source) {
        this.handler = handler;
        this.params = paramsMap;
        this.question = question;
        this.source = source;
    }

    @Override
    public void run() {
        // A missing property is appended as the string "null", because Properties.getProperty
        // returns null for an absent key.
        String submit_nomal_url = ConfigManager.getInstance().getProperties().getProperty("faqapi")
                + ConfigManager.getInstance().getProperties().getProperty("FAQ_SAVE_FAQ_INTERFACE");
        String response = HttpUtil.postUrlContent(submit_nomal_url, params);
        Logger.log("submit_nomal_url = ", FileUtil.buildUrl(submit_nomal_url, params));
        Map<String, String> map = parseSubmitResponse(response);
        // The map is empty when the reply is not JSON, lacks code, or has a code other than "0" or
        // "1".
        if (map == null || map.isEmpty()) {
            Message msg = new Message();
            msg.what = 10;
            msg.obj = "";
            handler.sendMessage(msg);
            return;
        } else {
            String code = map.get("code");
            if (code == null || "".equals(code)) {
                Message msg = new Message();
                msg.what = 10;
                msg.obj = "";
                handler.sendMessage(msg);
            } else {
                if ("1".equals(code)) {
                    // getGrade reads the same field that FaqItem exposes as getFaqType.
                    String grade = question != null ? question.getGrade() : "";
                    CdeleduAgent.faqUserRecord(AppSettings.getToken(), grade, "", "", "", source, "");
                    handler.sendEmptyMessage(11);
                } else if ("0".equals(code)) {
                    String msgStr = map.get("msg");
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = msgStr;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = "";
                    handler.sendMessage(msg);
                }
            }
        }
    }

    private Map<String, String> parseSubmitResponse(String response) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            JSONObject jsObj = new JSONObject(response);
            // For code "0", a missing msg makes getString throw before anything is put. The map
            // then stays empty, so the caller sends what 10 with an empty string.
            String code = jsObj.getString("code");
            if ("0".equals(code)) {
                String msg = jsObj.getString("msg");
                result.put("code", "0");
                result.put("msg", msg);
            } else if ("1".equals(code)) {
                result.put("code", "1");
            }
        } catch (Exception e) {
            Log.e("UplaodQuestionTextTask", e.toString());
        }
        return result;
    }
}
