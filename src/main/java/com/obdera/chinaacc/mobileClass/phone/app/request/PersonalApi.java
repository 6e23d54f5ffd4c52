/*
 * Builds the URL for the course API host plus the ACTIVITY_API path from config. The URL carries a
 * signed set of parameters: user token as uid, a platform literal, app version, a timestamp and
 * the stored long time. The pkey signature ties these values together, so they must match what was
 * digested.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.VersionUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PersonalApi
{

    private static String platformSource = "1"; // 平台标签
    private static String timestamp = ""; // 时间标签
    /**
     * The timestamp is set once when the class is initialised, so every URL built in this process
     * carries the same time value.
     */
    static
    {
        timestamp = DateUtil.format(new Date());
    }

    public static String buildPersonalUrl(Context context)
    {
        String version;
        version = VersionUtil.getVersionName(context);

        Map<String, String> params = new HashMap<String, String>();

        // pkey digests the token, platform, version, timestamp, the PERSONAL_KEY property and the
        // stored new token, joined in that order. Changing any part or the order gives a different
        // digest.
        params.put(
                "pkey",
                DigestUtil.digest(AppSettings.getToken() + platformSource + version
                        + timestamp + ConfigManager.getInstance().getProperty("PERSONAL_KEY")
                        + AppPreferences.getInstance().getTokenNew()));
        // uid sends the same token that opens the digest input.
        params.put("uid", AppSettings.getToken());
        params.put("platformSource", platformSource);
        params.put("version", version);

        params.put("time", timestamp);
        params.put("ltime", AppPreferences.getInstance().getLongtimeNew());

        String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperty("courseapi") + ConfigManager.getInstance()
                .getProperty("ACTIVITY_API"), params);
        return url;
    }
}
