/*
 * Coordinates phone verification codes for one Context. sendVerifyCode shows a loading dialog and
 * fires the GetCode request, and its VerifyCodeCallback closes the dialog and reports to the
 * caller. scheduleAlarm and cancelAlarm start and stop a one-second repeating broadcast and its
 * provider row on worker threads that share the alarmManager field. readVerifyCodeFromSms and
 * queryAlarmTime answer through the caller's Handler with message codes 10 and 20.
 * submitVerifyInfo and fetchVerifyInfo save and load a VerifyInfo through MsgCodeDbHelper.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.contentprovider.AlarmContentProvider;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi.RequestType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 类描述：验证码管理
 * @类名：VerifyCodeManager
 */
public class VerifyCodeManager {
    Context context;
    /**
     * Null until a schedule thread has run; a cancel before that only deletes the provider row.
     */
    AlarmManager alarmManager;
    
    public VerifyCodeManager(Context context){
        this.context = context;
    }

    /**
     * 
     * 描述：发送验证码
     */
	public void sendVerifyCode(RequestConfig config,VerifyCallback<?> callback) {
        DialogUtil.showLoading(context, "正在发送...");
        // The config is placed on the shared GetCode type, so that type holds the config of the
        // last send.
        RequestType.GetCode.data = config;
	    RequestStore<VerifyInfo> store = new RequestStore<VerifyInfo>(RequestType.GetCode);
	    store.addCallback(new VerifyCodeCallback(this, callback, store));
	    store.load();
	}

	
	/**
	 * @描述 停止定时器
	 */
	public void cancelAlarm() {
	    CancelAlarmThread cancelThread = new CancelAlarmThread(this);
	    cancelThread.start();
	}
	
	/**
	 * 
	 * 描述：开始定时器
	 */
	public void scheduleAlarm() {
	    ScheduleAlarmThread scheduleThread = new ScheduleAlarmThread(this);
	    scheduleThread.start();
	}
	
	
	/**
	 * @描述 保存验证码
	 */
	public void submitVerifyInfo(VerifyInfo verifyInfo){
	    MsgCodeDbHelper db = new MsgCodeDbHelper(context);
        db.saveCode(verifyInfo);
	}

	/**
	 * @描述 读取收件箱最新一条短信,若号码以106开头则取出其中第一串数字作为验证码
	 * @param handler 发送消息的对象
	 */
	public void readVerifyCodeFromSms(Handler handler) {
	    Cursor cur = null;
	    try {
	        // Sorted by date descending, so the first row is the newest inbox message. Reading it
	        // needs SMS read permission, and a denial throws into the catch below.
	        cur = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
	                null, null, null, "date desc");
	        if (cur != null) {
	            if (cur.moveToFirst() && !cur.isAfterLast()) {
	                String phoneNumber = cur.getString(cur.getColumnIndex("address"));
	                // A null address throws here and lands in the catch, so nothing is sent.
	                if (phoneNumber.startsWith("106")) { // 以106开头
	                    String smsBody = cur.getString(cur.getColumnIndex("body"));
	                    List<String> nums = extractNumbers(smsBody);
	                    if (nums != null && nums.size() > 0) {
	                        // Only the first digit run is used. For example, a body "code 482913,
	                        // valid 5 min" yields [482913, 5] and sends 482913 with what 10.
	                        String verifycode = nums.get(0);
	                        if (!TextUtils.isEmpty(verifycode)) {
	                            handler.sendMessage(handler.obtainMessage(10, verifycode));
	                        }
	                    }
	                }
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        // Closed in finally so the cursor is released even when reading or parsing throws.
	        if (cur != null) {
	            cur.close();
	        }
	    }
	}

	
	/**
	 * @描述 提取字符串中的所有数字串
	 */
    public static List<String> extractNumbers(String str) {
        // Returns null only for null input. A string without digits gives an empty list, and
        // "a12b3" gives [12, 3].
        if (str == null) {
            return null;
        }
        List<String> list = null;
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(str);
        list = new ArrayList<String>();
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    /**
     * 查询定时器记录的时间
     */
    public void queryAlarmTime(Handler handler){
        // 查询数据库中的时间
        long time = -1L;
        // time stays -1 when the cursor is null or has no matching row, so the handler always gets
        // a what-20 message carrying a Long.
        Cursor cursor = context.getContentResolver().query(AlarmContentProvider.CONTENT_URI, null,
                "alart_id=?",
                new String[] { "alart_id_1" }, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                time = cursor.getLong(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        handler.sendMessage(handler.obtainMessage(20, Long.valueOf(time)));
    }
    
    /**
     * 
     * 描述：查询
     */
    public VerifyInfo fetchVerifyInfo(){
       return new MsgCodeDbHelper(context).loadCode();
    }
    
    public interface VerifyCallback<T>{
    	void onSuccess(T result);
    	void onFailure(String errorText);
    }
    
    /**
     * 验证码信息
     */
	public static class VerifyInfo implements Serializable {
	    /**
	     * Every field defaults to an empty string. A fresh VerifyInfo therefore has code "", which
	     * VerifyCodeCallback reports as 错误码[].
	     */
	    public String code = "";
	    public String message = "";
	    public String uid = "";
	    public String verifyCode = "";
        
        @Override
        public String toString() {
            // Produces, for example, VerifyInfo=[code=1,msg=ok,uid=7,verifycode=1234]; the labels
            // msg and verifycode differ from the field names.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("VerifyInfo=[");
            stringBuilder.append("code=");
            stringBuilder.append(code);
            stringBuilder.append(",msg=");
            stringBuilder.append(message);
            stringBuilder.append(",uid=");
            stringBuilder.append(uid);
            stringBuilder.append(",verifycode=");
            stringBuilder.append(verifyCode);
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
	}
}
