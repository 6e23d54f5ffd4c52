/*
 * Posts a batch of user operation records to the URL configured under APP_DATA_URL and signs the
 * request with an MD5 of the submit time plus a constant key. The list is turned into JSON by
 * JsonUtil.getAppInfoJson and sent as form fields through HttpUtil.postUrlContent. The response
 * text decides the boolean result.
 */
package com.obdera.analysis.task;

import com.obdera.analysis.config.IConstants;
import com.obdera.analysis.util.HttpUtil;
import com.obdera.analysis.util.JsonUtil;
import com.obdera.analysis.util.Logger;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadAppInfo {
    private static final String TAG = "analysis";

    /**
     * 上传用户操作信息
     *
     * @param list 用户操作信息列表
     * @return 上传结果
     */
    public static boolean upload(List<?> list) {
        // Starts false, so any exception caught below yields false.
        boolean isUpLoadSucess = false;// 标记是否上传操作信息成功
        String url = ConfigManager.getInstance().getProperty("APP_DATA_URL");// 上传地址
        try {
            long submitTime = TimeUtil.getTimemillisecond();// 上传的时间
            // 获取pKey
            String pKeyMD5 = MD5.getMD5(submitTime + IConstants.APP_DATA_KEY);
            String jasonStr = JsonUtil.getAppInfoJson(list);

            Map<String, String> params = new HashMap<String, String>();
            params.put("jsonstr", jasonStr);
            params.put("pkey", pKeyMD5);
            params.put("submittime", submitTime + "");

            String result = HttpUtil.postUrlContent(url, params);

            // Only the exact body "false" is treated as a rejection. When the status is not 200,
            // postUrlContent returns null, the call here throws, and the catch leaves the result
            // false.
            if (result.equals("false")) {
                Logger.i(TAG, "上传应用操作信息失败");
                isUpLoadSucess = false;
            } else {
                Logger.i(TAG, "上传应用操作信息成功");
                isUpLoadSucess = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return isUpLoadSucess;
    }
}
