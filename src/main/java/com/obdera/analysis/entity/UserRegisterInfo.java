/*
 * Holds one user registration record as plain String fields, each with a getter and a setter.
 * Values are stored unchecked, so a null or empty mobile number or date passes through unchanged.
 */
package com.obdera.analysis.entity;

/**
 * 类说明：用户注册实体类
 * 
 */
public class UserRegisterInfo {

	/**
	 * As in the other records, the letter prefixes appear only in the field names and are dropped
	 * by the accessor names. Gson's default naming emits the prefixed field names as JSON keys.
	 */
	private String a_datatype;
	private String b_userid;// 用户id
	private String c_mobile; // 手机号
	private String d_username; // 用户名
	/**
	 * The registration time is stored as free text and is not parsed.
	 */
	private String e_registerdate; // 注册时间
	private String f_website; // 网站
	/**
	 * A single String holds the location, in whatever form the caller builds it.
	 */
	private String g_latitude; // GPS信息
	private String h_appkey;
	private String i_deviceid; // 设备ID

	public String getDatatype() {
		return a_datatype;
	}

	public void setDatatype(String a_datatype) {
		this.a_datatype = a_datatype;
	}

	public String getUserid() {
		return b_userid;
	}

	public void setUserid(String b_userid) {
		this.b_userid = b_userid;
	}

	public String getMobile() {
		return c_mobile;
	}

	public void setMobile(String c_mobile) {
		this.c_mobile = c_mobile;
	}

	public String getUsername() {
		return d_username;
	}

	public void setUsername(String d_username) {
		this.d_username = d_username;
	}

	public String getRegisterdate() {
		return e_registerdate;
	}

	public void setRegisterdate(String e_registerdate) {
		this.e_registerdate = e_registerdate;
	}

	public String getWebsite() {
		return f_website;
	}

	public void setWebsite(String f_website) {
		this.f_website = f_website;
	}

	public String getLatitude() {
		return g_latitude;
	}

	public void setLatitude(String g_latitude) {
		this.g_latitude = g_latitude;
	}

	public String getAppkey() {
		return h_appkey;
	}

	public void setAppkey(String h_appkey) {
		this.h_appkey = h_appkey;
	}

	public String getDeviceid() {
		return i_deviceid;
	}

	public void setDeviceid(String i_deviceid) {
		this.i_deviceid = i_deviceid;
	}

}
