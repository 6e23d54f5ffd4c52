/*
 * Builds a Volley POST that uploads a user's answers for one point test as form fields. The
 * request is signed with a digest of the token, point id, time and private key. Every field is
 * computed once in the constructor, including the answers serialised to a JSON string by
 * buildAnswersJson. getParams then returns that map unchanged.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPointRecordRequest extends Request<Boolean> {

    private HashMap<String, String> params;
    private int spendTime;

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        return Response.success(false,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Boolean response) {
        deliverResult(response);
    }

    public UploadPointRecordRequest(Context context, String pointId, ArrayList<QuestionResult> answersList, int spendTime, String siteCourseId) {
        // No error listener is passed; the URL is the examapi property followed by the
        // save-point-test-answers interface property.
        super(Method.POST, BaseConfig.getInstance().getConfig()
                .getProperty("examapi")
                + BaseConfig.getInstance().getConfig()
                .getProperty("EXAM_SAVEPOINTTESTANSWERS_INTERFACE"), null);
        // Must be set before buildAnswersJson is called below, because that method reads the
        // field; set later, the JSON would carry 0.
        this.spendTime = spendTime;
        params = new HashMap<String, String>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One timestamp feeds both pkey and the time field, so they agree; since params are built
        // once, a Volley retry resends the same time and pkey.
        String time = sdf.format(new Date());
        String pkey = DigestUtil
                .digest(AppSettings.getToken()
                        + pointId + time
                        + AppPreferences.getInstance().getPrivateKey());
        params.put("pointTestID", pointId);
        params.put("courseID", siteCourseId);
        // boardID and cwareID come from QuizDao lookups by pointId, which run during construction.
        params.put("boardID", QuizDao.getBoardIdByPointId(pointId));
        params.put("cwareID", QuizDao.getCwareIdByPointId(pointId));
        params.put("uid", AppSettings.getToken());
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("platformSource", "1");
        // The field name is sent spelled quesitonInfo.
        params.put("quesitonInfo", buildAnswersJson(answersList, time));
        Logger.log("UploadPointRecordRequest", params.toString());
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body.
        return params;
    }

    protected void deliverResult(Boolean success) {

    }

    /**
     * 封装答案（json数据）
     */
    public String buildAnswersJson(ArrayList<QuestionResult> answers, String time) {
        JSONObject json = new JSONObject();
        try {
            json.put("spendTime", spendTime);
            json.put("createTime", time);
            JSONArray jsarray = new JSONArray();
            try {
                // A null list throws here and is caught by the inner catch, leaving answers as an
                // empty array; a failure mid-loop keeps the objects already added.
                for (QuestionResult result : answers) {
                    // Results whose getAnalysis is null or empty are skipped; e.g. three results
                    // with one empty analysis give two entries.
                    if (!TextUtils.isEmpty(result.getAnalysis())) {
                        JSONObject objin = new JSONObject();
                        // questionID, userAnswer and spendTime are filled from getAnswer,
                        // getAnalysis and getSequence respectively.
                        objin.put("questionID", result.getAnswer());
                        objin.put("userAnswer", result.getAnalysis());
                        objin.put("spendTime", result.getSequence());
                        jsarray.put(objin);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            json.put("answers", jsarray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
