/*
 * Holds one video-start event as plain String fields, each with a getter and a setter. It covers
 * the user, product and video ids, the charge flag, the start time, the request URL and device
 * data. Nothing is validated, so flags, times and URLs stay as raw text.
 */
package com.obdera.analysis.entity;

/**
 * 类说明：开始播放视频实体类
 * 
 */
public class VideoInfo {

	/**
	 * Under Gson's default naming the prefixed field names, such as a_datatype, are the keys
	 * written to JSON, so renaming a field changes the output.
	 */
	private String a_datatype;
	private String b_userid;// 用户id
	private String c_cwareid; // 产品id
	private String d_videoid; // 视频id
	/**
	 * Stored as text, not as a boolean, so the caller decides which values mean charged.
	 */
	private String e_ischarge; // 是否收费
	private String f_beginningtime; // 开始时间
	private String g_urltype; // 网址类型
	private String h_requestutl; // 请求链接
	private String i_website;
	/**
	 * The operation date is free text, separate from the beginning time above.
	 */
	private String j_operdate;
	private String k_latitude; // 地点信息
	private String l_appkey;
	private String m_deviceid; // 设备ID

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

	public String getCwareid() {
		return c_cwareid;
	}

	public void setCwareid(String c_cwareid) {
		this.c_cwareid = c_cwareid;
	}

	public String getVideoid() {
		return d_videoid;
	}

	public void setVideoid(String d_videoid) {
		this.d_videoid = d_videoid;
	}

	/**
	 * Despite the is-prefix, this returns the stored String unchanged rather than a boolean.
	 */
	public String isIscharge() {
		return e_ischarge;
	}

	public void setIscharge(String e_ischarge) {
		this.e_ischarge = e_ischarge;
	}

	public String getBeginningtime() {
		return f_beginningtime;
	}

	public void setBeginningtime(String f_beginningtime) {
		this.f_beginningtime = f_beginningtime;
	}

	public String getUrltype() {
		return g_urltype;
	}

	public void setUrltype(String g_urltype) {
		this.g_urltype = g_urltype;
	}

	/**
	 * Returns the request link exactly as it was set.
	 */
	public String getRequestutl() {
		return h_requestutl;
	}

	public void setRequestutl(String h_requestutl) {
		this.h_requestutl = h_requestutl;
	}

	public String getWebsite() {
		return i_website;
	}

	public void setWebsite(String i_website) {
		this.i_website = i_website;
	}

	public String getOperdate() {
		return j_operdate;
	}

	public void setOperdate(String j_operdate) {
		this.j_operdate = j_operdate;
	}

	public String getLatitude() {
		return k_latitude;
	}

	public void setLatitude(String k_latitude) {
		this.k_latitude = k_latitude;
	}

	public String getAppkey() {
		return l_appkey;
	}

	public void setAppkey(String l_appkey) {
		this.l_appkey = l_appkey;
	}

	public String getDeviceid() {
		return m_deviceid;
	}

	public void setDeviceid(String m_deviceid) {
		this.m_deviceid = m_deviceid;
	}

}
