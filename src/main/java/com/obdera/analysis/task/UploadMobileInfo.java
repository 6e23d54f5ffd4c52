/*
 * Uploads device details and per-app run times to the URL configured under MOBILE_INFO_URL. The
 * list is converted by JsonUtil.getMobileJson and sent with the date, an MD5 pkey and the given
 * application id through HttpUtil.postUrlContent.
 */
package com.obdera.analysis.task;

import com.obdera.analysis.entity.AppRunTimeInfo;
import com.obdera.analysis.util.HttpUtil;
import com.obdera.analysis.util.JsonUtil;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadMobileInfo {
    /**
     * 上传手机软硬件，总运行时长等信息
     *
     * @param list 手机软硬件及总运行时长信息
     * @return 上传结果 true：上传成功 false 上传失败
     */
    public static boolean upload(String applicationId, List<AppRunTimeInfo> list) {
        String url = ConfigManager.getInstance().getProperty("MOBILE_INFO_URL");// 上传地址
        // currentDate is used both in the hash and as the "time" field, so the two stay
        // consistent.
        String currentDate = TimeUtil.getCurrentDate();
        // 获取pKey
        String pKeyMD5 = MD5.getMD5(currentDate + "YOUR_DATA_KEY");

        // 获取json数据
        String mobileJson = JsonUtil.getMobileJson(list);

        Map<String, String> params = new HashMap<String, String>();
        params.put("time", currentDate);
        params.put("pkey", pKeyMD5);
        params.put("appkey", applicationId);
        params.put("content", mobileJson);
        String result = HttpUtil.postUrlContent(url, params);
        // Success depends only on StringUtil.isNotNull(result). A non-200 reply or a request
        // exception makes postUrlContent return null, which gives false.
        if (StringUtil.isNotNull(result)) {
            return true;
        }
        return false;
    }
}
