/*
 * Serializes collected records to JSON strings for upload. getMobileJson builds a nested object
 * with org.json, and getAppInfoJson delegates to Gson.
 */
package com.obdera.analysis.util;

import com.google.gson.Gson;
import com.obdera.analysis.entity.AppRunTimeInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：将实体类对象转成json数据
 * 
 */
public class JsonUtil {

    /**
     * 将手机信息与运行时长转成json数据
     * 
     * @param list
     */
    public static String getMobileJson(List<AppRunTimeInfo> list) {
        JSONObject root = new JSONObject();
        JSONObject phone = new JSONObject();
        JSONObject jsonObjectApp = new JSONObject();
        // The phone block comes from the first entry only, so the list must be non-empty, and
        // device fields on later entries are ignored.
        AppRunTimeInfo appInfo = list.get(0);
        JSONArray jsonArrayApp = new JSONArray();
        try {
            phone.put("brand", appInfo.getMobileModel());
            phone.put("deviceid", appInfo.getDeviceId());
            phone.put("platform", appInfo.getMobileSystem());
            phone.put("resolution", appInfo.getResolution());
            phone.put("version", appInfo.getSystemVersion());
            root.put("phone", phone);

            // Every entry, including the first, adds one apprun item. Two entries give
            // {"phone":{...},"apprun":[{...},{...}]}.
            for (AppRunTimeInfo info : list) {
                jsonObjectApp = new JSONObject();
                jsonObjectApp.put("appversion", info.getAppVersion());
                jsonObjectApp.put("network", info.getNetType());
                jsonObjectApp.put("operatorer", info.getOperator());
                jsonObjectApp.put("runtime", info.getRunTime());
                jsonObjectApp.put("uid", info.getUid());
                jsonArrayApp.put(jsonObjectApp);
            }

            root.put("apprun", jsonArrayApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After a JSONException, whatever root already holds is returned, for example {} if the
        // phone block failed.
        return root.toString();
    }

    /**
     * 将用户操作信息转成json
     */
    public static String getAppInfoJson(List<?> list) {
        // Gson uses field names as keys by default, so prefixed names such as a_datatype appear in
        // the output; an empty list gives [].
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
