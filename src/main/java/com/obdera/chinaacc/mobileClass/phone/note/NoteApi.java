/*
 * Builds signed request URLs for the note endpoints of the course API. Each builder joins its
 * request fields, the current formatted time and the private key from app preferences into one
 * string. It hashes that string into pkey and passes pkey, time, uid and a fixed platform value to
 * FileUtil.buildUrl. The key itself is used only for signing and is never put in the parameters.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 笔记获取地址
 */
public class NoteApi {
    /**
     * Static finals are read once when the class loads, so the configuration must be loaded before
     * NoteApi is first used; later changes to it are not seen.
     */
    public static final String courseApiUrl = BaseConfig.getInstance().getConfig()
            .getProperty("courseapi");
    public static final String noteGetUrl = BaseConfig.getInstance().getConfig()
            .getProperty("NOTE_GET_URL");
    public static final String noteDeleteUrl = BaseConfig.getInstance().getConfig()
            .getProperty("NOTE_DELETE_URL");

    public static final String noteSubmitUrl = BaseConfig
            .getInstance().getConfig().getProperty("NOTE_SUBMIT_URL");

    /**
     * 获取笔记列表api
     *
     * @param uid
     */
    public static String getNotesUrl(String uid) {
        String key = AppPreferences.getInstance().getPrivateKey();
        String time = DateUtil.formatDate(new Date());
        // The order is uid, then time, then key; for example uid "u1", time T and key K sign
        // "u1TK".
        String strkey = uid + time + key;

        String pkey = HashUtil.hash(strkey);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("uid", uid);
        // The parameter name is sent exactly as spelled.
        params.put("platformSoruce", "1");
        return FileUtil.buildUrl(courseApiUrl + noteGetUrl, params);
    }

    public static String deleteNotesUrl(String uid, String videoIds) {
        BaseConfig.getInstance().getConfig();
        String key = AppPreferences.getInstance().getPrivateKey();
        String time = DateUtil.formatDate(new Date());
        // Here the video ids go between uid and time: uid "u1", ids "v9", time T and key K sign
        // "u1v9TK".
        String strkey = uid + videoIds + time + key;

        String pkey = HashUtil.hash(strkey);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("uid", uid);
        params.put("videoIDs", videoIds);
        params.put("platformSoruce", "1");
        return FileUtil.buildUrl(courseApiUrl + noteDeleteUrl, params);
    }
}
