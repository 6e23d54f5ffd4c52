/*
 * Builds the signed query URLs for the shop and payment endpoints. Most builders take a fresh
 * timestamp from DateUtil.format(new Date()) and hash a concatenation of request values and a
 * configured key with HashUtil into a pkey parameter. They collect the parameters in a HashMap and
 * pass a base URL plus path to FileUtil.buildUrl. Most base URLs, paths and keys are static fields
 * read once from Config and AppPreferences when the class is first initialized, so both must be
 * ready by then and later changes are not seen through those fields.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.config.Config;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PayUrls {

	/**
	 * Sent as platformSource and hashed into the pkey by buildCourseExplainUrl.
	 */
	private static String platformSource = "1";

	// pkey参数中使用
	private static String startTime = DateUtil.format(new Date());
	/**
	 * Captured once at class initialization and used as the hash key by buildMajorUrl and
	 * buildOrderDetailsUrl.
	 */
	private static final String signKey = AppPreferences.getInstance().getPrivateKey();

	private static final String majorInterface = Config.getInstance().getProperties()
			.getProperty("MAJOR_INTERFACE");

	/**
	 * Base URL prefix for every builder except buildCourseInformationUrl, which uses analysisapi,
	 * and buildCourseExplainUrl, which reads courseapi from Config on each call.
	 */
	private static final String courseApi = Config.getInstance().getProperties()
			.getProperty("courseapi");

	/**
	 * Hash key for the open-course, sign, recharge-card, union-pay and union-notify URLs.
	 */
	public static final String personalKey3 = Config.getInstance().getProperties()
			.getProperty("PERSONAL_KEY3");

	public static final String unionNotify = Config.getInstance().getProperties()
			.getProperty("UNION_NOTIFY");

	public static final String unionPay = Config.getInstance().getProperties()
			.getProperty("UNION_PAY");

	private static final String rechargeCardInterface = Config.getInstance()
			.getProperties().getProperty("RECHARGE_CARD_INTERFACE");

	public static final String payReturnApi = Config.getInstance().getProperties()
			.getProperty("PAY_RETURN_API");
	public static final String signInterface = Config.getInstance().getProperties()
			.getProperty("SINGN_INTERFACE");
	private static final String openCourseInterface = Config.getInstance()
			.getProperties().getProperty("COURSE_OPEN_COURSE_INTERFACE");

	private static final String rechargeCardPath = Config.getInstance()
			.getProperties().getProperty("RECHARGE_CARD_INTERFACE");

	private static final String shopVoucherUrl = Config.getInstance().getProperties()
			.getProperty("SHOP_VOUCHER_URL");

	/**
	 * 获取所有课程
	 */
	public static String buildMajorUrl(String uid) {

		String time = DateUtil.format(new Date());
		// uid comes first in the hash input. With uid "" the input begins with the time, and a
		// null uid is concatenated as the text "null".
		String pkey = HashUtil.digest(uid + time + signKey);

		Map<String, String> map = new HashMap<String, String>();

		map.put("pkey", pkey);

		map.put("time", time);
		// TextUtils.isEmpty treats null and "" alike. For example, uid "42" adds uid=42, while ""
		// or null sends only pkey and time.
		if (!TextUtils.isEmpty(uid)) {
			map.put("uid", uid);
		}

		String url = courseApi + majorInterface;

		return FileUtil.buildUrl(url, map);
	}

	/**
	 * 获取订单的细节（价格）
	 */
	public static String buildOrderDetailsUrl(String uid, String cardCodeList,
			String courseIDs) {

		String time = DateUtil.format(new Date());
		// The voucher list is not hashed; only signKey, time, uid and courseIDs are, in that
		// order.
		String pkey = HashUtil.digest(signKey + time + uid + courseIDs);

		Map<String, String> map = new HashMap<String, String>();

		map.put("pkey", pkey);

		map.put("uid", uid);
		map.put("courseIDs", courseIDs);
		// A non-empty voucher list also sends newVersion=1. Without vouchers the server gets
		// neither parameter.
		if (!TextUtils.isEmpty(cardCodeList)) {
            map.put("newVersion", "1");
			map.put("voucherList", cardCodeList);
		}

		map.put("time", time);

		String url = courseApi + "/mobile/mobileclass/getOrderDetails.shtm";

		return FileUtil.buildUrl(url, map);
	}

	public static String buildOpenCourseUrl(String uid) {

		String time = DateUtil.format(new Date());
		// The hash order is time, uid, then personalKey3, unlike buildMajorUrl, which puts uid
		// first.
		String pkey = HashUtil.digest(time + uid + personalKey3);

		Map<String, String> map = new HashMap<String, String>();

		map.put("pkey", pkey);

		map.put("uid", uid);

		Random random = new Random();
		// A new random long is added on every call, so two URLs built with the same time normally
		// still differ.
		map.put("random", String.valueOf(random.nextLong()));
		// 打开课程时奇怪的处理
		if ("@vendor.example".equals(Config.getInstance().getProperties().get("domain"))) {
			// The timestamp is sent as ptime only when the configured domain property equals the
			// literal compared above; otherwise it goes out as time.
			map.put("ptime", time);
		} else {
			map.put("time", time);
		}
		Log.e("error", "getOpenCourseUrl各网使用time还是ptime");
		String url = courseApi + openCourseInterface;

		return FileUtil.buildUrl(url, map);
	}

	/**
	 * 获取签名
	 */
	public static String buildSignUrl(String uid, String totalFee) {

		String time = DateUtil.format(new Date());
		// uid is sent but not hashed. The hash covers the fixed "SHOP_PRODUCT", totalFee, time and
		// personalKey3, so totalFee "9.90" and "9.9" give different pkeys.
		String pkey = HashUtil.digest("SHOP_PRODUCT" + totalFee + time + personalKey3);

		Map<String, String> map = new HashMap<String, String>();

		map.put("pkey", pkey);
		// This endpoint takes the timestamp as ptime, not time.
		map.put("ptime", time);
		map.put("uid", uid);
		map.put("subject", "SHOP_PRODUCT");
		map.put("body", "SHOP_PRODUCT");
		map.put("totalFee", totalFee);
		// notifyUrl is the courseApi base joined with the PAY_RETURN_API path.
		map.put("notifyUrl", courseApi + payReturnApi);

		Random random = new Random();
		map.put("random", String.valueOf(random.nextLong()));

		String signurl = courseApi + signInterface;

		return FileUtil.buildUrl(signurl, map);
	}

	/**
	 * 充值卡转账接口
	 */
	public static String buildRechargeCardUrl(String uid, String userName,
			String cardNum) {

		String time = DateUtil.format(new Date());
		// Uses digestAlternate rather than digest, and hashes userName, cardNum, uid, time, then
		// personalKey3.
		String pkey = HashUtil.digestAlternate(userName + cardNum + uid + time
				+ personalKey3);

		Map<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);

		map.put("uid", uid);
		map.put("cardNum", cardNum);
		map.put("userName", userName);

		map.put("time", time);

		String url = courseApi + rechargeCardPath;

		return FileUtil.buildUrl(url, map);
	}

	/**
	 * 获取银联支付的签名
	 */
	public static String buildUnionPayUrl(String uid, String orderId,
			String totalFee) {

		String time = DateUtil.format(new Date());
		// The user id is hashed third but sent under the name sid.
		String pkey = HashUtil.digest(orderId + totalFee + uid + time
				+ personalKey3);

		Map<String, String> map = new HashMap<String, String>();

		map.put("pkey", pkey);

		map.put("time", time);
		map.put("sid", uid);
		map.put("orderID", orderId);
		map.put("totalMoney", totalFee);
		// flag is sent as "1" on every call.
		map.put("flag", "1");

		String url = courseApi + unionPay;

		return FileUtil.buildUrl(url, map);
	}

	public static String buildUnionNotifyUrl(String uid, String orderId) {
		String url = courseApi + unionNotify;
		String time = DateUtil.format(new Date());
		// Uses digestAlternate again, hashing uid, time, orderId and personalKey3 in that order.
		// orderId goes out as exterNalId.
		String pkey = HashUtil.digestAlternate(uid + time + orderId + personalKey3);

		Map<String, String> map = new HashMap<String, String>();
		Random random = new Random();
		map.put("random", String.valueOf(random.nextLong()));

		map.put("pkey", pkey);
		map.put("time", time);
		map.put("sid", uid);
		map.put("exterNalId", orderId);
		return FileUtil.buildUrl(url, map);
	}

	public static String buildCourseInformationUrl(Context c) {
		// Reads its base URL and key from Config on each call rather than through the static
		// fields.
		String theurl = Config.getInstance().getProperties()
				.getProperty("analysisapi")
				+ Config.getInstance().getProperties()
						.getProperty("COURSE_INFORMATION_INTERFACE");
		String time = DateUtil.format(new Date());
		String personal_key1 = Config.getInstance().getProperties()
				.getProperty("PERSONAL_KEY1");
		String appKey = PhoneUtil.getAppKey(c);
		// The hash uses the app key from PhoneUtil rather than a user id.
		String pkey = HashUtil.digest(appKey + time + personal_key1);

		Map<String, String> map = new HashMap<String, String>();

		map.put("pkey", pkey);
		map.put("time", time);
		// imgpx is sent empty on every call.
		map.put("imgpx", "");
		map.put("appkey", appKey);
		map.put("platformSource", "1");
		return FileUtil.buildUrl(theurl, map);
	}

	public static String buildVoucherUrl(Context c, String uid,
			String courseidlist) {
		String time = DateUtil.format(new Date());
		String version = PhoneUtil.getVersionName(c);

		String token = AppPreferences.getInstance()
				.getTokenNew();
		String longtime = AppPreferences.getInstance()
				.getLongtimeNew();

		// The hash input is uid, "1", version, time, a fixed literal and token. token is only
		// hashed and is never sent as a parameter.
		String pkey = HashUtil.digest(uid + "1"
				+ version + time + "VOUCHER_KEY_PLACEHOLDER" + token);

		Map<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);
		map.put("uid", uid);
		map.put("platformSource", "1");
		map.put("version", version);
		map.put("cousreIDList", courseidlist);
		map.put("time", time);
		// ltime carries the long time stored in AppPreferences and is not part of the hash.
		map.put("ltime", longtime);

		return FileUtil.buildUrl(courseApi + shopVoucherUrl, map);
	}

	public static String buildCourseExplainUrl(Context context) {
		String version = PhoneUtil.getVersionName(context);
		Map<String, String> map = new HashMap<String, String>();
		// The hash input order is the AppSettings token, platformSource, version, startTime,
		// PERSONAL_KEY, then the AppPreferences token.
		map.put("pkey",
				HashUtil.digest(AppSettings.getToken()
						+ platformSource
						+ version
						+ startTime
						+ Config.getInstance().getProperty(
								"PERSONAL_KEY")
					+ AppPreferences.getInstance().getTokenNew()));
		// The AppSettings token is the value sent as uid.
		map.put("uid", AppSettings.getToken());
		map.put("platformSource", PayUrls.platformSource);
		map.put("version", version);
		// startTime is fixed at class initialization, so every explanation URL in one process
		// carries the same time value, both here and inside the pkey.
		map.put("time", PayUrls.startTime);
		map.put("ltime", AppPreferences.getInstance()
				.getLongtimeNew());

		String url = Config.getInstance().getProperty("courseapi")
				+ Config.getInstance().getProperty("COURSE_EXPLAIN_DETAIL");
		return FileUtil.buildUrl(url, map);
	}
}
