/*
 * Builds signed request URLs for the course, account and recommendation services. buildRequestUrl
 * gets a base URL from configuration via getBaseUrl and adds common parameters. Per request type
 * it then adds a timestamp, identifiers and a pkey hashed over selected values, and encodes
 * everything as a query string through appendParams. Per-request inputs travel on the RequestType
 * constant's data field, set by callers beforehand, while settings come from AppSettings,
 * AppPreferences and the Properties loaded at construction.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestSource;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.base.DeviceInfo;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.frame.util.VersionUtil;

public class RequestApi {

    /**
     * Properties captured once in the constructor; most base URLs and some hash ingredients are
     * read from it.
     */
    private Properties config;
    private Context context;
    final String signKey = "SIGN_KEY_PLACEHOLDER";
    /**
     * Global switch shared by every instance: it gates the URL log in buildRequestUrl and all
     * output of logError.
     */
    public static boolean debugEnabled = true;


    public RequestApi(Context context) {
        this.context = context;
        this.config = ConfigManager.getInstance().getProperties();
    }

    /**
     * Each of the thirteen request types has its own case, and the parameter map is rebuilt per
     * call, so nothing carries over between requests.
     */
    public String buildRequestUrl(RequestType requestType) {
        String result = "";
        String baseUrl = getBaseUrl(requestType);
        String token = AppSettings.getUid();
        String userId = AppSettings.getCourseId(); //课程id
        // The formatted current time is the request timestamp: every case except Recommend sends
        // it as time or ptime and includes it in the pkey hash.
        String key = DateUtil.format(new Date());
        // A HashMap has no fixed order, so parameters appear in hash order rather than the order
        // they are put, and a key put twice keeps only its last value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformsource", "1");
        params.put("platformSource", "1");
        // Stored time key; the Subject, Cware, CwareDetail and User_Upload hashes include it.
        String timeKey = AppPreferences.getInstance().getTimeKey();
        switch (requestType) {
            case Subject:
                //我的课程接口
                String sid = AppSettings.getSid();
                // pkey = md5(sid + time + timeKey), with the values joined as plain strings
                // without separators.
                params.put("pkey", HashUtil.md5(sid + key + timeKey));
                params.put("time", key);
                params.put("sid", sid);
                result = appendParams(baseUrl, params);
                break;
            case Cware:
                //课件接口
                params.put("time", key);
                // Replaces the random value put above with a fresh one, since the map holds one
                // value per key.
                params.put("random", String.valueOf(new Random().nextLong()));
                // When hasUserSubject is true for this course id and uid, the uid is sent and
                // hashed too; otherwise the hash covers only course id, time and time key.
                if (LocalDataStore.hasUserSubject(userId, token)) {
                    params.put("uid", token);
                    params.put("pkey", HashUtil.md5(userId + token + key + timeKey));
                } else {
                    params.put("pkey", HashUtil.md5(userId + key + timeKey));
                }
                params.put("courseID", userId);
                result = appendParams(baseUrl, params);
                break;
            case CwareDetail:
                String cwareId = "";
                String videoId = "";
                // The request's RequestConfig supplies cwID as its key and videoID as its value;
                // without it both go out empty and empty strings enter the hash.
                if (requestType.data != null) {
                    RequestConfig data = requestType.data;
                    cwareId = data.getKey();
                    videoId = data.getValue();
                }
                //课件详情接口
                params.put("videoID", videoId);
                params.put("cwID", cwareId);
                params.put("pkey", HashUtil.md5(token + cwareId + key + timeKey));
                params.put("time", key);
                params.put("uid", token);
                result = appendParams(baseUrl, params);
                break;
            case Key:
                //获取key值
                params.put("pkey", HashUtil.md5(key + config.getProperty("PRIVATE_KEY", "PRIVATE_KEY_PLACEHOLDER")));
                params.put("time", key);
                result = appendParams(baseUrl, params);
                Logger.info("request", result);
                break;
            case Upload_Key:
                //上传key
                String personalKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY1");
                // This case signs with HashUtil.digest instead of md5, over the PERSONAL_KEY1
                // property followed by the time, and sends that time as ptime.
                String pKey = HashUtil.digest(personalKey + key);
                params.put("ptime", key);
                params.put("pkey", pKey);
                params.put("uid", AppSettings.getUid());
                String deviceId = DeviceUtil.getDeviceId(context);
                params.put("deviceid", deviceId);
                String androidId = DeviceInfo.androidId;
                params.put("android_id", androidId);
                result = appendParams(baseUrl, params);
                break;
            case Recommend:
                // The app key comes from the APPKEY meta-data entry of this package's manifest;
                // any exception in the lookup, such as absent meta-data, leaves the default in
                // place.
                ApplicationInfo appInfo = null;
                String appKey = "APP_KEY_PLACEHOLDER";
                try {
                    appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Object metaData = appInfo.metaData;
                    String metaAppKey = ((Bundle) metaData).getString("APPKEY");
                    appKey = metaAppKey;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Formats its own timestamp instead of reusing key, and hashes time + appKey + a
                // fixed string; preTime is sent empty.
                String nowTime = DateUtil.format(new Date());
                String reccommendList = HashUtil.md5(nowTime + appKey + "RECOMMEND_SALT_PLACEHOLDER");
                params.put("pkey", reccommendList);
                params.put("time", nowTime);
                params.put("appKey", appKey);
                params.put("preTime", "");
                result = appendParams(baseUrl, params);
                break;
            case Get_IP:
                // pkey = md5("1" + time + ip + PERSONAL_KEY), where ip is the value on the
                // request's RequestConfig and is also sent as data.
                String key1 = "1";
                String md5Key = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY");
                String ip = "";
                if(requestType.data != null){
                    ip = requestType.data.getValue();
                }
                String newMd5Key = HashUtil.md5(key1 + key + ip + md5Key);
                params.put("pkey", newMd5Key);
                params.put("time", key);
                params.put("data", ip);
                result = appendParams(baseUrl, params);
                break;
            case UserReport:
                params.put("time", key);
                params.put("uid", token);
                params.put("courseID", userId);
                // This hash covers uid, course id, time and the PERSONAL_KEY3 property, not the
                // stored time key.
                String reportKey = HashUtil.md5(token + userId + key + config.getProperty("PERSONAL_KEY3"));
                params.put("pkey", reportKey);
                result = appendParams(baseUrl, params);
                break;
            case User_Upload:
                String userUpload = "";
                if(requestType.data != null){
                    userUpload = requestType.data.getValue();
                }
                // The image URL from the request's value is both hashed and sent as imgurl;
                // without data it is empty.
                params.put("pkey", HashUtil.md5(token + userUpload + key + timeKey));
                params.put("time", key);
                params.put("uid", token);
                params.put("imgurl", userUpload);
                result = appendParams(baseUrl, params);
                break;
            case GetCode:
                // Unlike the other cases, data is read without a null check, so a GetCode build
                // requires requestType.data to be set; a payload that is not a LoginInfo falls
                // back to an empty LoginInfo.
                Object datas = requestType.data.getData();
                LoginController.LoginInfo loginInfo = new LoginController.LoginInfo();
                if (datas != null && datas instanceof LoginController.LoginInfo) {
                    loginInfo = (LoginController.LoginInfo) datas;
                }
                String username = loginInfo.account;
                String phone = loginInfo.mobilePhone;
                // pkey = md5(account + mobile phone + time + "1" + signKey).
                String newPkey = username + phone + key + "1" + signKey;
                String md5pkey = HashUtil.md5(newPkey);
                params.put("time", key);
                params.put("userName", username);
                params.put("phone", phone);
                params.put("pkey", md5pkey);
                result = appendParams(baseUrl, params);

                break;
            case Reset_Password:
                // Without a UserInfo payload the stored uid is sent as uid, and passwd and
                // verifyCode go out empty.
                String name = token;
                String pwd = "";
                String phone2 = "";
                if (requestType.data != null && requestType.data.getData() != null
                        && requestType.data.getData() instanceof UserInfoUpdater.UserInfo) {
                    UserInfoUpdater.UserInfo info = (UserInfoUpdater.UserInfo) requestType.data.getData();
                    pwd = info.password;
                    phone2 = info.phone;
                    name = info.userName;
                }
                // pkey = md5(uid + passwd + verifyCode + ptime + signKey), following the order of
                // the values sent.
                String md5Passwd = name + pwd + phone2 + key + signKey;
                String md5Psd = HashUtil.md5(md5Passwd);
                params.put("uid", name);
                params.put("passwd", pwd);
                params.put("verifyCode", phone2);
                params.put("ptime", key);
                params.put("pkey", md5Psd);
                result = appendParams(baseUrl, params);
                break;
            case Update_User_Info:
                String mobilePhone = "";
                String email = "";
                if (requestType.data != null && requestType.data.getData() != null
                        && requestType.data.getData() instanceof UserInfoUpdater.UserInfo) {
                    UserInfoUpdater.UserInfo info = (UserInfoUpdater.UserInfo) requestType.data.getData();
                    mobilePhone = info.newPassword;
                    email = info.email;
                }
                // This pkey covers only uid, "1", time and signKey; the optional mobilePhone and
                // email values are not part of it.
                String md5Str = token + "1" + key + signKey;
                String md5PhoneStr = HashUtil.md5(md5Str);
                params.put("pkey", md5PhoneStr);
                params.put("time", key);
                params.put("uid", token);
                // Empty values are left out of the query entirely rather than sent blank.
                if (!TextUtils.isEmpty(mobilePhone)) {
                    params.put("mobilePhone", mobilePhone);
                }
                if (!TextUtils.isEmpty(email)) {
                    params.put("email", email);
                }
                String version = VersionUtil.getVersionName(context);
                params.put("version", version);
                result = appendParams(baseUrl, params);
                break;
            case Update_Password:
                String name2 = AppSettings.getUserName();
                String pwdd = "";
                String oldPwd = "";
                String version__ = VersionUtil.getVersionName(context);
                if (requestType.data != null && requestType.data.getData() != null
                        && requestType.data.getData() instanceof UserInfoUpdater.UserInfo) {
                    UserInfoUpdater.UserInfo info = (UserInfoUpdater.UserInfo) requestType.data.getData();
                    pwdd = info.nickName;
                    oldPwd = info.password;
                }
                // pkey = md5(username + newpassword + "1" + version + time + signKey); the old
                // password is sent but not hashed.
                String md5_str = name2 + pwdd + "1" + version__ + key + signKey;
                String psd = HashUtil.md5(md5_str);

                params.put("time", key);
                params.put("uid", token);
                params.put("username", name2);
                params.put("version", version__);
                params.put("oldpassword", oldPwd);
                params.put("newpassword", pwdd);
                params.put("pkey", psd);
                result = appendParams(baseUrl, params);
                break;
        }

        if (debugEnabled) {
            String loggedUrl = result;
            // the query strings of these requests carry passwords
            if (requestType == RequestType.Reset_Password || requestType == RequestType.Update_Password) {
                loggedUrl = baseUrl;
            }
            Logger.info("RequestApi", requestType.label + " url=" + loggedUrl);
        }
        return result;
    }

    /**
     * Course-service types join the courseapi or cwareapi property with an interface path
     * property; the others read a single full-URL property.
     */
    public String getBaseUrl(RequestType requestType) {
        String result = "";
        switch (requestType) {
            case Cware:
                result = config.getProperty("courseapi") + config.getProperty("COURSE_SUBJECT_INTERFACE");
                break;
            case Subject:
                result = config.getProperty("courseapi") + config.getProperty("COURSE_MYSUBJECT_INTERFACE");
                break;
            case Key:
                result = config.getProperty("courseapi") + config.getProperty("GET_PRIVATE_KEY");
                break;
            case Upload_Key:
                result = config.getProperty("cwareapi") + config.getProperty("COURSE_SET_KEY_INTERFACE");
                break;
            case CwareDetail:
                result = config.getProperty("courseapi") + config.getProperty("CWARE_DETAIL");
                break;
            case Recommend:
                result = config.getProperty("RECOMMEND_LIST_URL");
                break;
            case Get_IP:
                result = config.getProperty("GET_IP_URL");
                break;
            case UserReport:
                result = config.getProperty("courseapi") + config.getProperty("USER_COURSE_REPORT");
                break;
            case User_Upload:
                result = config.getProperty("courseapi") + config.getProperty("USER_UPLOAD_INFO");
                break;
            case GetCode:
                result = config.getProperty("SEND_VERIFY_CODE_URL");
                break;
            case Reset_Password:
                result = config.getProperty("RESET_PASSWORD_URL");
                break;
            case Update_User_Info:
                result = config.getProperty("UPDATE_USER_INFO_URL");
                break;
            case Update_Password:
                result = config.getProperty("UPDATE_PASSWORD_URL");
                break;
        }
        // trim strips whitespace around configured values; a missing single property leaves null
        // here and trim throws, while a missing half of a joined pair becomes the text "null".
        return result.trim();
    }

    /**
     * Digest of the base URL alone, via signUrl with an empty suffix.
     */
    public String getSignedBaseUrl(RequestType requestType) {
        return signUrl(requestType, "");
    }

    /**
     * Returns the md5 hash of the base URL with params appended as raw text, not a URL; no
     * separator is inserted between them.
     */
    public String signUrl(RequestType requestType, String params) {
        String url = getBaseUrl(requestType) + params;
        return HashUtil.md5(url);
    }

    /**
     * Uri.Builder percent-encodes each key and value as it appends them; a null base URL or map
     * returns the base unchanged.
     */
    public String appendParams(String baseUrl, Map<String, String> params) {
        String result = baseUrl;
        if (baseUrl != null && params != null) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            result = builder.toString();
        }
        return result;
    }

    public static void logError(Throwable throwable) {
        // Throwables with a null message are not reported at all, even with debugging on.
        if (debugEnabled && throwable != null && throwable.getMessage() != null) {
            throwable.printStackTrace();
            Logger.error("RequestApi", throwable.getMessage() + "--");
        }
    }

    /**
     * Each constant has a label used in the debug log and a mutable data slot; enum constants are
     * single shared instances, so data set for one request stays visible to later builds of that
     * type until replaced.
     */
    public enum RequestType implements RequestSource {
        Cware("课件"),
        Subject("我的课程"),
        Key("获取key"),
        CwareDetail("课件详情"),
        Upload_Key("提交key"),
        Recommend("应用推荐"),
        Get_IP("检测网络"),
        UserReport("用户学习信息"),
        User_Upload("上传头像"),
        GetCode("获取验证码"),
        Reset_Password("重置密码"),
        Update_User_Info("修改手机邮箱"),
        Update_Password("修改密码");
        public String label;
        public RequestConfig data;

        RequestType(String label) {
            this.label = label;
        }
    }

    /**
     * Query kinds with labels only; buildRequestUrl and getBaseUrl accept RequestType, not this
     * type.
     */
    public enum QueryType implements RequestSource {
        Query_Course("课程"),
        Query_Cware("课件"),
        Query_VideoChapters("播放列表");
        public String label;

        QueryType(String label) {
            this.label = label;
        }
    }
}
