/*
 * Holds one run's record as strings. The context constructor stamps the start with the current
 * time in milliseconds and fills the device and app fields from PhoneUtil and the network state.
 * The no-argument constructor gives an empty holder that AppRunTimeInfoDbService fills from a
 * stored row. The start time is the key that service uses to find the row, and the run time it
 * writes back is in seconds.
 */
package com.obdera.analysis.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.frame.util.PhoneUtil;

/**
 * 类说明：手机软硬件信息与一次运行的使用时长
 * 
 */
public class AppRunTimeInfo {

	/**
	 * One run of the app: starttime (milliseconds) marks the run, runtime is its length in seconds
	 * up to the last save. The other fields describe the phone and the app at the start of the run.
	 */
	private String a_starttime;
	/**
	 * Starts empty, so a freshly inserted row carries an empty uid until updateUid sets one.
	 */
	private String b_uid = "";
	private String c_appkey;
	private String d_deviceid;
	private String e_nettype;
	private String f_mobilesystem;
	private String g_model;
	private String h_systemversion;
	private String i_appversion;
	private String j_operator;
	private String k_resolution;
	/**
	 * Stays "0" until AppRunTimeInfoDbService computes the elapsed seconds.
	 */
	private String l_runtime = "0";

	public AppRunTimeInfo() {
	}

	/** Reads the phone's and the app's details now; the run starts at this moment. */
	public AppRunTimeInfo(Context context, MobileSystem mobileSystem) {
		// Stored as decimal text, so AppRunTimeInfoDbService can parse it back with Long.parseLong
		// and compare it with the stored starttime.
		a_starttime = System.currentTimeMillis() + "";
		c_appkey = PhoneUtil.getAppKey(context);
		d_deviceid = PhoneUtil.getDeviceId(context);
		e_nettype = netType(context);
		// A null MobileSystem leaves the field empty instead of throwing; otherwise the field
		// holds the enum's number as text.
		f_mobilesystem = mobileSystem == null ? "" : mobileSystem.getValues() + "";
		g_model = PhoneUtil.getBrandModel(context);
		h_systemversion = PhoneUtil.getOsVersion(context);
		i_appversion = PhoneUtil.getAppVersion(context);
		j_operator = PhoneUtil.getOperator(context);
		k_resolution = PhoneUtil.getResolution(context);
	}

	/** "wifi", "mobile" or "none" (no connected network). */
	private static String netType(Context context) {
		// A missing ConnectivityManager, no active network or a network that is not connected all
		// give "none". A connected Wi-Fi network gives "wifi", and any other connected type,
		// ethernet included, is reported as "mobile".
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public String getStartTime() {
		return a_starttime;
	}

	/**
	 * Changing the start time changes which row AppRunTimeInfoDbService updates, since it matches
	 * rows by this value.
	 */
	public void setStartTime(String a_starttime) {
		this.a_starttime = a_starttime;
	}

	public String getUid() {
		return b_uid;
	}

	public void setUid(String b_uid) {
		this.b_uid = b_uid;
	}

	public String getAppKey() {
		return c_appkey;
	}

	public void setAppKey(String c_appkey) {
		this.c_appkey = c_appkey;
	}

	public String getDeviceId() {
		return d_deviceid;
	}

	public void setDeviceId(String d_deviceid) {
		this.d_deviceid = d_deviceid;
	}

	public String getNetType() {
		return e_nettype;
	}

	public void setNetType(String e_nettype) {
		this.e_nettype = e_nettype;
	}

	public String getMobileSystem() {
		return f_mobilesystem;
	}

	public void setMobileSystem(String f_mobilesystem) {
		this.f_mobilesystem = f_mobilesystem;
	}

	public String getMobileModel() {
		return g_model;
	}

	public void setMobileModel(String g_model) {
		this.g_model = g_model;
	}

	public String getSystemVersion() {
		return h_systemversion;
	}

	public void setSystemVersion(String h_systemversion) {
		this.h_systemversion = h_systemversion;
	}

	public String getAppVersion() {
		return i_appversion;
	}

	public void setAppVersion(String i_appversion) {
		this.i_appversion = i_appversion;
	}

	public String getOperator() {
		return j_operator;
	}

	public void setOperator(String j_operator) {
		this.j_operator = j_operator;
	}

	public String getResolution() {
		return k_resolution;
	}

	public void setResolution(String k_resolution) {
		this.k_resolution = k_resolution;
	}

	public String getRunTime() {
		return l_runtime;
	}

	/**
	 * AppRunTimeInfoDbService's constructor overwrites this with the seconds since the start
	 * before saving.
	 */
	public void setRunTime(String l_runtime) {
		this.l_runtime = l_runtime;
	}
}
