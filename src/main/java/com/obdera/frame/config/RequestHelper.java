package com.obdera.frame.config;

import android.content.Context;

import com.obdera.frame.api.RequestType;
import com.obdera.frame.bean.Feedback;
import com.obdera.frame.common.RequestConfig;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.net.RequestParams;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the address and the form values of the framework's upload requests. Every request sends
 * time ("yyyy-MM-dd HH:mm:ss"), pkey = HashUtil.md5(time + PERSONAL_KEY setting), appkey,
 * deviceid, version and platformsource=1, plus its own value: content (phone info), token,
 * memberlevel, or content and email (feedback).
 */
public class RequestHelper {

	private final Context context;

	public RequestHelper(Context context) {
		this.context = context;
	}

	/** "analysisapi" + the path the request's settings key names. */
	public String getUrl(RequestConfig config) {
		ConfigManager cm = ConfigManager.getInstance();
		return cm.getProperty("analysisapi", "") + cm.getProperty(config.getApiKey(), "");
	}

	public Map<String, String> getParamMap(RequestType type) {
		Map<String, String> map = new HashMap<String, String>();
		String time = DateUtil.format(new Date());
		map.put("time", time);
		map.put("pkey", HashUtil.md5(time + ConfigManager.getInstance().getProperty("PERSONAL_KEY", "")));
		map.put("platformsource", "1");
		if (context != null) {
			map.put("appkey", PhoneUtil.getAppKey(context));
			map.put("deviceid", PhoneUtil.getDeviceId(context));
			map.put("version", PhoneUtil.getVersionName(context));
		}
		RequestParams params = type.params;
		String value = params == null ? "" : params.getParam();
		switch (type) {
		case REQUEST_PHONE:
			map.put("content", value);
			break;
		case REQUEST_TOKEN:
			map.put("token", value);
			break;
		case REQUEST_MEMBERLEVEL:
			map.put("memberlevel", value);
			break;
		case REQUEST_FEEDBACK:
			Feedback feedback = params == null ? null : params.getFeedback();
			map.put("content", feedback == null ? "" : feedback.getContent());
			map.put("email", feedback == null ? "" : feedback.getContact());
			break;
		default:
			break;
		}
		return map;
	}
}
