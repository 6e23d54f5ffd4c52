/*
 * Holds one user login record as plain String fields, each with a getter and a setter. Nothing is
 * checked or converted, so any text, including null, is stored and returned exactly as given.
 */
package com.obdera.analysis.entity;

/**
 * 类说明：用户登录实体类
 * 
 */
public class UserLoginInfo {

	/**
	 * Field names carry letter prefixes that the accessors drop. Gson's default naming, as used by
	 * JsonUtil.getAppInfoJson, writes the field names themselves as JSON keys, so renaming a field
	 * changes the serialized key.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_username;
	/**
	 * Kept as text with no date format enforced, so it is up to the caller to supply a consistent
	 * format.
	 */
	private String d_logindate;
	private String e_website;
	private String f_latitude;
	private String g_appkey;
	private String h_deviceid;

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

	public String getUsername() {
		return c_username;
	}

	public void setUsername(String c_username) {
		this.c_username = c_username;
	}

	public String getLogindate() {
		return d_logindate;
	}

	public void setLogindate(String d_logindate) {
		this.d_logindate = d_logindate;
	}

	public String getWebsite() {
		return e_website;
	}

	public void setWebsite(String e_website) {
		this.e_website = e_website;
	}

	public String getLatitude() {
		return f_latitude;
	}

	public void setLatitude(String f_latitude) {
		this.f_latitude = f_latitude;
	}

	public String getAppkey() {
		return g_appkey;
	}

	public void setAppkey(String g_appkey) {
		this.g_appkey = g_appkey;
	}

	public String getDeviceid() {
		return h_deviceid;
	}

	public void setDeviceid(String h_deviceid) {
		this.h_deviceid = h_deviceid;
	}

}
