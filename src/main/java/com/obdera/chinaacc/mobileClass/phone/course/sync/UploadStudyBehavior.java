/*
 * Sends the current user's whole stored study-behavior text to a course API endpoint in one POST.
 * When the server answers code "1" it deletes those local records. Nothing is sent when the store
 * returns empty text. Parameters are signed with an MD5 over uid, a timestamp and a configured
 * key. Requests are queued under TAG, so release() can cancel any still pending. The uid is read
 * again inside the response listener, so deletion targets whichever user is set when the answer
 * arrives.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.chinaacc.mobileClass.phone.app.db.StudyBehaviorAnalysisService;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.IAnalysis;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStudyBehavior implements IAnalysis {
	
    private static final String TAG = "UploadStudyBehaviorRequest";
	private StudyBehaviorAnalysisService studyBehaviorService;
	private Context mContext;
	public UploadStudyBehavior(Context context) {
		mContext = context;
		studyBehaviorService = new StudyBehaviorAnalysisService(context);
	}

	@Override
	public void upload(String... args) {
		Properties property = BaseConfig.getInstance().getConfig();
		// The service returns all of the user's records as one string, which is sent unchanged as
		// studyKcjyTime.
		String history = studyBehaviorService.selectAllRecordOfUser(AppSettings.getUid());
		if(StringUtil.isEmpty(history)){
			Logger.w(TAG, AppSettings.getUid()+"的听课记录为空");
			return;
		}
    	StringBuilder sb = new StringBuilder();
    	// The URL is the courseapi property followed by the endpoint path property; a missing
    	// property is appended by StringBuilder as the text "null".
    	sb.append(property.getProperty("courseapi"));
    	sb.append(property.getProperty("COURSE_STUDY_ACTION_STATISTICS"));
    	String uploadStudyBehaviorUrl = sb.toString();
    	StringRequestWithBody request = new StringRequestWithBody(uploadStudyBehaviorUrl,
               new Response.Listener<String>() {
                   public void onResponse(String response) {
                       // A null response does nothing: records stay and no broadcast is sent.
                       if (response != null) {
                           try {
                               JSONObject json = new JSONObject(response);
                               String code = json.getString("code");
                               // Records are deleted only on "1", the server's success; any
                               // code leads to the broadcast.
                               if("1".equals(code)) {
                                   // 上传之后删除掉
                                   studyBehaviorService.deleteRecordOfUser(AppSettings.getUid());
                                   Logger.i(TAG, code +  "--删除用户的学习记录" + AppSettings.getUid());
                               }
                               Intent intent = new Intent();
                               intent.setAction(SyncService.behaviorDoneAction);
                               mContext.sendBroadcast(intent);
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                   }
               }, new Response.ErrorListener() {

                   @Override
                   public void onErrorResponse(VolleyError error) {
                	   // On a network or HTTP error only a log is written; the records stay, so
                	   // the next upload sends them again.
                	   Logger.e(TAG, "提交用户学习记录错误" + error.toString());
                   }
               });
		String time = DateUtil.getString(new Date());
		// The same time string is signed here and sent as "time", so both must come from this one
		// variable.
		String pkey = MD5.getMD5(AppSettings.getUid() + time + property.getProperty("PERSONAL_KEY3"));
    	try {
			// Parameters go into the map from getParams() after the request is built; a
			// RuntimeException here is printed and the request is still queued.
			Map<String, String> params = request.getParams();
			params.put("time", time);
			params.put("pkey", pkey);
			params.put("uid", AppSettings.getUid());
			params.put("studyKcjyTime", history);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
    	BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}
	
	@Override
    public void release() {
		// Uses the same TAG that upload() queues with.
		BaseApplication.getInstance().cancelPendingRequests(TAG);
    }
}
