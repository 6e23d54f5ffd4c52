package com.obdera.analysis.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.log.BuildConfig;

/**
 * 类说明：统计模块的设置：调试开关及最近一次定位的经纬度
 */
public class Preference {
	/** In a debug build no record is stored. */
	public static boolean isDebug = BuildConfig.DEBUG;

	private static final String NAME = "analysis";
	private static final String KEY_LATITUDE = "gps_latitude";
	private static final String KEY_LONGITUDE = "gps_longitude";

	private static Preference instance;
	private final SharedPreferences sp;

	private Preference(Context context) {
		// Using the application context keeps the process-wide instance from holding on to
		// whichever activity asked first.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used; contexts passed later are ignored.
	 */
	public static synchronized Preference getInstance(Context context) {
		if (instance == null) {
			instance = new Preference(context);
		}
		return instance;
	}

	public void writeGPSLatitude(String latitude) {
		sp.edit().putString(KEY_LATITUDE, latitude).commit();
	}

	public void writeGPSLongitude(String longitude) {
		sp.edit().putString(KEY_LONGITUDE, longitude).commit();
	}

	/** "latitude,longitude" of the last fix, or "" before the first one. */
	public String getGPSLocation() {
		String latitude = sp.getString(KEY_LATITUDE, "");
		String longitude = sp.getString(KEY_LONGITUDE, "");
		// If only one value was written, the other side stays empty, e.g. "12.5,".
		if (latitude.length() == 0 && longitude.length() == 0) {
			return "";
		}
		return latitude + "," + longitude;
	}
}
