/*
 * Holds one video-playback record as plain String fields, each with a getter and a setter. It
 * carries the ids, end time, play length, request URL, site, operation date, location and device
 * data. Numbers such as the play length stay as text, so no parsing or range checks happen here.
 */
package com.obdera.analysis.entity;

/**
 * 类说明：视频播放实体类
 * 
 */
public class VideoPlayInfo {

	/**
	 * If the record is serialized with Gson's defaults, the JSON keys are these prefixed field
	 * names.
	 */
	private String a_datatype;
	private String b_userid;// 用户id
	private String c_cwareid;// 产品id
	private String d_videoid;// 视频id
	/**
	 * The end time is unparsed text, as is the operation date below.
	 */
	private String e_endtime;// 播放结束时间
	/**
	 * The play length is kept as a String, so its unit and format are whatever the caller writes.
	 */
	private String f_playlen;// 播放时长
	private String g_requestutl; // 请求链接
	private String h_website; // 网站
	private String i_operdate; // 操作时间
	private String j_latitude; // 地点信息
	private String k_appkey;
	private String l_deviceid; // 设备ID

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

	public String getEndtime() {
		return e_endtime;
	}

	public void setEndtime(String e_endtime) {
		this.e_endtime = e_endtime;
	}

	public String getPlaylen() {
		return f_playlen;
	}

	public void setPlaylen(String f_playlen) {
		this.f_playlen = f_playlen;
	}

	/**
	 * Returns the request link as it was set, with no encoding applied.
	 */
	public String getRequestutl() {
		return g_requestutl;
	}

	public void setRequestutl(String g_requestutl) {
		this.g_requestutl = g_requestutl;
	}

	public String getWebsite() {
		return h_website;
	}

	public void setWebsite(String h_website) {
		this.h_website = h_website;
	}

	public String getOperdate() {
		return i_operdate;
	}

	public void setOperdate(String i_operdate) {
		this.i_operdate = i_operdate;
	}

	public String getLatitude() {
		return j_latitude;
	}

	public void setLatitude(String j_latitude) {
		this.j_latitude = j_latitude;
	}

	public String getAppkey() {
		return k_appkey;
	}

	public void setAppkey(String k_appkey) {
		this.k_appkey = k_appkey;
	}

	public String getDeviceid() {
		return l_deviceid;
	}

	public void setDeviceid(String l_deviceid) {
		this.l_deviceid = l_deviceid;
	}

}
