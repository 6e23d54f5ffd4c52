/*
 * Requests a fresh token by building a signed GET URL from the current time, the app version, a
 * platform literal and the PRIVATE_KEY property, then sending it as a Volley StringRequest whose
 * listeners store or log the outcome.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.PackageUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TokenApi
{

    public static String buildTokenUrl(Context context)
    {
        String time;
        // The time is formatted on each call, so each token URL carries its own time.
        time = DateUtil.format(new Date());// 时间标签
        String version = PackageUtil.getPackageInfo(context).versionName;// 应用版本号
        String platformSource = "1"; // 平台标签
        String key = ConfigManager.getInstance().getProperties().getProperty("PRIVATE_KEY");// 密钥
        // The digest joins platform, version, time and key in that order. The key is not sent as a
        // parameter, and the time parameter carries the same formatted value used in the digest.
        String pkey = DigestUtil.digest(platformSource + version + time + key);

        Map<String, String> params = new HashMap<String, String>();
        String baseUrl = ConfigManager.getInstance().getProperties().getProperty("courseapi")
                + ConfigManager.getInstance().getProperties().getProperty("GET_TOKEN_API");
        params.put("pkey", pkey);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("time", time);
        String url = FileUtil.buildUrl(baseUrl, params);

        return url;
    }

    public static void requestToken(Context context)
    {
        String url = buildTokenUrl(context);
        // The whole URL, including pkey, is logged under the "request" tag.
        Logger.info("request", url);
        StringRequest request = new StringRequest(url, new TokenResponseListener(), new TokenErrorListener());
        BaseApplication.getInstance().addRequest(request);
    }

}
