/*
 * Builds signed request URLs for the course, account and recommendation services.
 * getRequestUrl(RequestType) gathers the current uid, subject id and a formatted time. It fills a
 * parameter map, and each case signs the map with an MD5 pkey over its own concatenation of fields
 * and a key. It then looks up the endpoint with getTagApi and appends the map as a query string.
 * Per-call inputs come from the arg field of the enum constant, which every caller of that type
 * shares, so arg must be set before the URL is built. getMD5Tag hashes an endpoint into a tag.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.model.Arg;
import com.obdera.chinaacc.mobileClass.phone.app.model.Type;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 功能：存放主要请求接口方法和请求参数
 * 
 */
public class RequestApi {

	private Context context;
	/**
	 * Loaded once from BaseConfig in the constructor; supplies the endpoint prefixes and the keys
	 * used in several signatures.
	 */
	private Properties properties;
	/* 应用推荐接口 */
	public static final String URL = "http://manage.mobile.example/analysisApi/getReccommendList.shtm";
	/* 获取IP接口 */
	public static final String GET_IP_URL = "http://member.example/mobile/api/log.shtm";
	/* 获取验证码 */
	public static final String GET_CODE_URL = "http://member.example/mobile/classroom/verfiycode/sendNoteVerifyCode.shtm";
	/* 重置密码 */
	public static final String RESETPASSWORD_URL = "http://member.example/mobile/findPwd/modifyPassword.shtm";
	/* 补充用户信息 */
	public static final String UPDATE_USER_INFO_URL = "http://member.example/mobile/member/updteUserMoreInfo.shtm";
	/* 修改密码*/
	public static final String UPDATE_PASSWORD_URL = "http://member.example/mobile/member/updatePassword.shtm";
	
	/**
	 * Appended last in the signatures of GetCode, Reset_Password, Update_User_Info and
	 * Update_Password.
	 */
	final String SSO_PRIVATE_KEY="SSO_PRIVATE_KEY_PLACEHOLDER";
	public RequestApi(Context context) {
		this.context = context;
		this.properties = BaseConfig.getInstance().getConfig();
	}

	/**
	 * 返回一个接口请求路径
	 */
	public String getRequestUrl(RequestType type) {
		String uid = AppSettings.getUid();
		String url = "";
		String courseId = AppSettings.getSubjectId();
		String time = DateUtil.getString(new Date());
		String platformSource = "1";
		Map<String, String> params = new HashMap<String, String>();
		// A fresh random long is added to every URL; the Cware case overwrites it with another
		// one.
		params.put("random", String.valueOf(new Random().nextLong()));
		// The same value is sent under both casings of the key; HashMap keys are case sensitive,
		// so both entries reach the query.
		params.put("platformsource", platformSource);
		params.put("platformSource", platformSource);
		// Stored private key used to sign Subject, Cware, CwareDetail and User_Upload.
		String platformKey=Preference.getInstance_2().readPrivateKey();
		switch (type) {
		case Get_IP:
			String personalKey = BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY");
			Arg arg = type.arg;
			String data = "";
			if (arg != null) {
				data = arg.arg1();
			}
			// The signature covers source, time, data and the config key, in that order; with a
			// null arg, data stays empty and is still sent.
			String Pkey = MD5.getMD5(platformSource + time + data + personalKey);
			params.put("pkey", Pkey);
			params.put("time", time);
			params.put("data", data);
			url = getRequestUrl(getTagApi(type), params);
			break;
		// 获取key
		case Key:
			// The second argument is used when PRIVATE_KEY is absent from the config.
			String config_personalKey1 = this.properties.getProperty("PRIVATE_KEY", "PRIVATE_KEY_PLACEHOLDER");
			String pkey = MD5.getMD5(String.valueOf(time) + config_personalKey1);
			params.put("pkey", pkey);
			params.put("time", time);
			url = getRequestUrl(getTagApi(type), params);
			break;
		// 获取我的课程
		case Subject:
			params.put("pkey", MD5.getMD5(AppSettings.getSid() + time + platformKey));
			params.put("time", time);
			params.put("sid", AppSettings.getSid());
			url = getRequestUrl(getTagApi(type), params);
			break;
		// 课件接口
		case Cware:
			params.put("time", time);
			params.put("random",String.valueOf(new Random().nextLong()));
			// Purchased courses add uid both to the query and inside the hash, so the shape of
			// pkey depends on DBService.isBuy for this course and user.
			if (DBService.isBuy(courseId, uid)) {
				params.put("uid", uid);
				// pkey=md5(courseid+uid+time+key);
				params.put("pkey", MD5.getMD5(courseId+uid+time+platformKey));
			} else {
				params.put("pkey", MD5.getMD5(courseId + time + platformKey));
			}
			params.put("courseID", courseId);
			url = getRequestUrl(getTagApi(type), params);
			break;
		case CwareDetail:
			String cwareid = "";
			String videoID=""; 
			// arg1 is the courseware id and arg2 the video id; without an arg, both are sent as
			// empty strings.
			if (type.arg!=null) {
				cwareid = type.arg.arg1();
				videoID=type.arg.arg2();
			}
			params.put("videoID", videoID);
			params.put("cwID", cwareid);
			// pkey=md5(uid+cwid+time+key)
			params.put("pkey", MD5.getMD5(uid + cwareid + time + platformKey));
			params.put("time", time);
			params.put("uid", uid);
			url = getRequestUrl(getTagApi(type), params);
			break;
		// 用户学习信息接口
		case UserReport:
			params.put("time", time);
			params.put("uid", uid);
			params.put("courseID", courseId);
			// Signed with PERSONAL_KEY3 from the config rather than the stored private key.
			params.put("pkey", MD5.getMD5(uid + courseId + time + this.properties.getProperty("PERSONAL_KEY3")));
			url = getRequestUrl(getTagApi(type), params);
			break;
		case User_Upload:
			String imgurl = "";
			if (type.arg != null) {
				imgurl = type.arg.arg1();
			}
			// pkey=md5(uid+imgurl+time+key)
			String pkeyy = MD5.getMD5(uid + imgurl + time + platformKey);
			params.put("pkey", pkeyy);
			params.put("time", time);
			params.put("uid", uid);
			params.put("imgurl", imgurl);
			url = getRequestUrl(getTagApi(type), params);
			break;
		// 提交key接口
		case Upload_Key:
			String config_personalKey2 = BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY1");
			// pkey=md5(key+time)
			String pkeyu = MD5.getMD5Asp(new StringBuilder().append(config_personalKey2).append(time).toString());
			params.put("ptime", time);
			params.put("pkey", pkeyu);
			params.put("uid",AppSettings.getUid());
			params.put("deviceid", KeyUtil.getKeyDeviceId(context));
			params.put("android_id", Constants.ANDROID_ID);
			url = getRequestUrl(getTagApi(type), params);
			break;
		// 手机客户端应用推荐
		// pkey=m5(time+appkey+application_key)
		case Recommend:
			final String DEFAULT_APPKEY = "APP_KEY_PLACEHOLDER";
			String APP_KEY = DEFAULT_APPKEY;
			// The APPKEY metadata entry replaces the default; if the lookup throws, including when
			// the app has no metadata bundle, the default is kept.
			try {
				ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
						PackageManager.GET_META_DATA);
				APP_KEY = appInfo.metaData.getString("APPKEY");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// preTime is always sent empty.
			String pretime="";
			// A second timestamp is taken here, and this one is both signed and sent for this
			// case.
			String time2 = DateUtil.getString(new Date());
			String APPLICATION_KEY = "APPLICATION_KEY_PLACEHOLDER";
			pkey = MD5.getMD5(time2 + APP_KEY + APPLICATION_KEY);
			params.put("pkey", pkey);
			params.put("time", time2);
			params.put("appKey", APP_KEY);	
			params.put("preTime", pretime);
			url = getRequestUrl(getTagApi(type), params);
			break;
		//获取验证码
		case GetCode:
			String userName="";
			String phone="";
			// If the object is not a LoginInfo, the fields of a newly created LoginInfo are sent
			// and signed instead.
			Object object = type.arg.object();
			LoginController.LoginInfo loginInfo=new LoginController.LoginInfo();;
			if(object!=null&&object instanceof LoginController.LoginInfo){
				loginInfo=(LoginController.LoginInfo)object;
			}
			userName=loginInfo.username;
			phone=loginInfo.phone;
			params.put("time", time);
			params.put("userName", userName);
			params.put("phone", phone);
			// Signature order is userName, phone, time, source, then the SSO key.
			String pkey_ = MD5.getMD5(userName + phone + time +platformSource+SSO_PRIVATE_KEY);
			params.put("pkey", pkey_);
			url = getRequestUrl(getTagApi(type), params);
			break;
		//重置密码
		case Reset_Password:
			String password="";
			String verifyCode="";
			if(type.arg!=null&&type.arg.object()!=null&&(type.arg.object() instanceof ResetController.ResetInfo)){
				ResetController.ResetInfo resetInfo=(ResetController.ResetInfo)type.arg.object();
				password=resetInfo.password;
				verifyCode=resetInfo.verifyCode;
				// The uid from ResetInfo replaces the session uid and is both sent and signed.
				uid=resetInfo.uid;
			}
			params.put("uid", uid);
			params.put("passwd", password);
			params.put("verifyCode",verifyCode);
			params.put("ptime", time);
			String pkey_reset = MD5.getMD5(uid + password + verifyCode+time+ SSO_PRIVATE_KEY);
			params.put("pkey", pkey_reset);
			url = getRequestUrl(getTagApi(type), params);
			break;
		//更新用户信息
		case Update_User_Info:
			// Reuses the phone variable declared in the GetCode case, since all cases of a switch
			// share one scope.
			phone="";
			String email="";
			if(type.arg!=null&&type.arg.object()!=null&&(type.arg.object() instanceof ResetController.ResetInfo)){
				ResetController.ResetInfo resetInfo=(ResetController.ResetInfo)type.arg.object();
				phone=resetInfo.phone;
				email=resetInfo.email;
			}
			pkey=MD5.getMD5(uid+platformSource+time+SSO_PRIVATE_KEY);
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("uid", uid);
			// Phone and email are added only when non-empty, and the signature leaves them out, so
			// omitting either one does not change pkey.
			if(!TextUtils.isEmpty(phone)){
				params.put("mobilePhone", phone);
			}
			if(!TextUtils.isEmpty(email)){
				params.put("email", email);
			}
			params.put("version", PhoneUtil.getVerName(context));
			url = getRequestUrl(getTagApi(type), params);
			break;
		//修改密码
		case Update_Password:
			String userNamew=AppSettings.getUserName();
			String oldpassword="";
			String newpassword="";
			// Here ResetInfo.password carries the old password, and the username comes from
			// AppSettings, not from arg.
			String versionName= PhoneUtil.getVerName(context);
			if(type.arg!=null&&type.arg.object()!=null&&(type.arg.object() instanceof ResetController.ResetInfo)){
				ResetController.ResetInfo resetInfo=(ResetController.ResetInfo)type.arg.object();
				newpassword=resetInfo.newpassword;
				oldpassword=resetInfo.password;
			}
			params.put("time", time);
			params.put("uid", uid);
			params.put("username", userNamew);
			params.put("version", versionName);
			params.put("oldpassword", oldpassword);
			params.put("newpassword",newpassword);
			// oldpassword is sent but is not part of the signature.
			String pkeyw = MD5.getMD5(userNamew+newpassword+platformSource+versionName+time+SSO_PRIVATE_KEY);
			params.put("pkey", pkeyw);
			url = getRequestUrl(getTagApi(type), params);
			break;
		// Any constant not handled above returns an empty url.
		default:
			break;
		}
		if (isDebug) {
			// 只记录接口地址，不记录含密码和签名的参数
			Logger.d(TAG, type.desc + " url=" + getTagApi(type));
		}
		return url;
	}
	/**
	 * 返回某一具体的接口
	 */
	public String getTagApi(RequestType type) {
		String api = "";
		switch (type) {
		case Cware:
			// Config-based endpoints join a base property (courseapi, or cwareapi for Upload_Key)
			// with a path property; a missing property is concatenated as the text null.
			api = this.properties.getProperty("courseapi") + this.properties.getProperty("COURSE_SUBJECT_INTERFACE");
			break;
		case Subject:
			api = this.properties.getProperty("courseapi") + this.properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
			break;
		case Key:
			api = this.properties.getProperty("courseapi") + this.properties.getProperty("GET_PRIVATE_KEY");
			break;
		case Recommend:
			api = URL;
			break;
		case Get_IP:
			api = GET_IP_URL;
			break;
		case CwareDetail:
			api = this.properties.getProperty("courseapi") + this.properties.getProperty("CWARE_DETAIL");
			break;
		case UserReport:
			api = this.properties.getProperty("courseapi") + this.properties.getProperty("USER_COURSE_REPORT");
			break;
		case User_Upload:
			api = this.properties.getProperty("courseapi") + this.properties.getProperty("USER_UPLOAD_INFO");
			break;
		case Upload_Key:
			api = this.properties.getProperty("cwareapi") + this.properties.getProperty("COURSE_SET_KEY_INTERFACE");
			break;
		case GetCode:
			api = GET_CODE_URL;
			break;
		case Reset_Password:
			api = RESETPASSWORD_URL;
			break;
		case Update_User_Info:
			api = UPDATE_USER_INFO_URL;
			break;
		case Update_Password:
			api =UPDATE_PASSWORD_URL;
			break;
		default:
			break;
		}
		// Trimming strips whitespace around config values; the empty default stays empty.
		return api.trim();
	}

	/**
	 * 根据接口类型返回md5值
	 */
	public String getMD5Tag(RequestType type) {
		// Hashes the endpoint alone, so every call with the same type yields the same tag
		// regardless of its query parameters.
		return getMD5Tag(type, "");
	}

	/**
	 * 根据接口类型返回md5值
	 */
	public String getMD5Tag(RequestType type, String id) {
		// Appending an id gives distinct tags for different items of one endpoint.
		return MD5.getMD5(getTagApi(type) + id);
	}

	/**
	 * 拼接参数并生成Url
	 */
	public String getRequestUrl(String url, Map<String, String> params) {
		// A null url or null params returns url unchanged, without adding any query.
		if (url == null || params == null) {
			return url;
		}
		// appendQueryParameter percent-encodes each key and value and keeps any query already in
		// url; parameter order follows HashMap iteration and is not fixed.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		url = builder.toString();
		return url;
	}

	public static void log(Throwable e) {
		// Prints only when debugging is on and the throwable carries a message.
		if (isDebug && e != null && e.getMessage() != null) {
			e.printStackTrace();
			Logger.i(TAG, e.getMessage() + "--");
		}
	}

	/**
	 * 请求地址
	 */
	public static enum RequestType implements Type {
		/**
		 * Each desc labels its constant in the debug log written by getRequestUrl.
		 */
		Cware("课件"), Subject("我的课程"), Key("获取key"), CwareDetail("课件详情"), Upload_Key("提交key"), Recommend("应用推荐"), Get_IP(
				"检测网络"), UserReport("用户学习信息"), User_Upload("上传头像"), GetCode("获取验证码"), Reset_Password("重置密码"), Update_User_Info("修改手机邮箱"), Update_Password(
				"修改密码");

		public String desc;
		/**
		 * Callers such as ResetController set this before a request; getRequestUrl reads it but
		 * never clears it, so a later request of the same type that does not set it gets the
		 * earlier value.
		 */
		public Arg arg;

		private RequestType(String desc) {
			this.desc = desc;
		}
	}

	/**
	 * Same shape as RequestType, but the URL methods here accept only RequestType.
	 */
	public static enum QueryType implements Type {
		Query_Course("课程"), Query_Cware("课件"), Query_VideoChapters("播放列表");

		public String desc;
		public Arg arg;

		private QueryType(String desc) {
			this.desc = desc;
		}
	}

	public static final String TAG = "RequestApi";
	/**
	 * Public and mutable; while true, getRequestUrl logs each endpoint and log prints stack
	 * traces.
	 */
	public static boolean isDebug = true;
}
