package com.obdera.frame.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state through ConnectivityManager: whether a connection is up, whether it is Wi-Fi or
 * a WAP (proxy) mobile connection, and the system's background-sync switch.
 */
public class NetUtil {

	private static NetworkInfo activeNetwork(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/** True when a network connection is up. */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean detectAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	/** True when the connection up is Wi-Fi. */
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConnected(Context context) {
		return isWifi(context);
	}

	public static boolean detectWifi(Context context) {
		return isWifi(context);
	}

	/** True when the connection up is a mobile one through a WAP access point. */
	public static boolean detectWap(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		String extra = info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap");
	}

	/** The system's automatic background-sync switch. */
	public static boolean isSyncEnabled(Context context) {
		return ContentResolver.getMasterSyncAutomatically();
	}

	/** Usage data is uploaded only while a connection is up. */
	public static boolean canUploadData(Context context) {
		return isNetworkAvailable(context);
	}
}
