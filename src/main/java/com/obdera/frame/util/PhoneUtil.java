package com.obdera.frame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.db.AppPreference;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device and app facts: device id, system, screen, operator, app version and the ids in the
 * manifest's meta-data. The device id is the IMEI when the system gives it (midtype "1"), else
 * ANDROID_ID ("2"), else a random id made once and kept in the preference store ("3").
 */
public class PhoneUtil {

	private static final String KEY_GENERATED_ID = "generated_device_id";
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static String deviceId;

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static synchronized String getDeviceId(Context context) {
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		String id = null;
		String type = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
				type = "1";
			}
		} catch (Exception e) {
			id = null;
		}
		if (!isUsableId(id)) {
			id = getAndroidId(context);
			type = "2";
		}
		AppPreference pref = AppPreference.getInstance();
		if (!isUsableId(id)) {
			id = pref.getString(KEY_GENERATED_ID, "");
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString().replace("-", "");
				pref.putString(KEY_GENERATED_ID, id);
			}
			type = "3";
		}
		pref.putString(AppPreference.KEY_MID_TYPE, type);
		deviceId = id;
		return id;
	}

	private static boolean isUsableId(String id) {
		return !TextUtils.isEmpty(id) && !id.matches("0+") && !"9774d56d682e549c".equals(id);
	}

	@SuppressLint("HardwareIds")
	private static String getAndroidId(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDeviceUniqueID(Context context) {
		return getDeviceId(context);
	}

	public static String getDeviceID(Context context) {
		return getDeviceId(context);
	}

	public static String getKeyDeviceId(Context context) {
		return getDeviceId(context);
	}

	/** The device key: ANDROID_ID, or the device id when the system gives none. */
	public static String getKeyAndroidId(Context context) {
		String id = getAndroidId(context);
		return isUsableId(id) ? id : getDeviceId(context);
	}

	/** Key of the passwords and addresses kept on this device; see frame.constants.Keys. */
	public static String getCryptKey(Context context) {
		return getKeyAndroidId(context);
	}

	public static String getDeviceName(Context context) {
		return Build.MODEL;
	}

	public static String getBrand(Context context) {
		return Build.BRAND;
	}

	public static String getBrandModel(Context context) {
		return Build.BRAND + " " + Build.MODEL;
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static boolean hasKitkat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/** Screen size in pixels as "width*height". */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm == null ? null : tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName(Context context) {
		String name = getPackageInfo(context).versionName;
		return name == null ? "" : name;
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String getVerName(Context context) {
		return getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/** The APPKEY meta-data of the manifest. */
	public static String getAppKey(Context context) {
		return getMetaData(context, "APPKEY");
	}

	/** The union (member) id in the MEMBER_ID meta-data; "" when the build has none. */
	public static String getMemberId(Context context) {
		return getMetaData(context, "MEMBER_ID");
	}

	/** The member level in the MEMBER_LEVEL meta-data; "" when the build has none. */
	public static String getLevel(Context context) {
		return getMetaData(context, "MEMBER_LEVEL");
	}

	/** The address of the update description (setting UPDATE_INFO_URL); "" when not set. */
	public static String getUpdateInfo(Context context) {
		return ConfigManager.getInstance().getProperty("UPDATE_INFO_URL", "");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number.trim()).matches();
	}

	public static boolean isPhoneNumber(String number) {
		return isMobileNumber(number);
	}
}
