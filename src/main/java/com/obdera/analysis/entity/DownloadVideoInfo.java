package com.obdera.analysis.entity;

/**
 * 类说明：下载视频实体类
 * 
 */
public class DownloadVideoInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_cwareid;
	private String d_videoid;
	private String e_downdate;
	private String f_website;
	private String g_operdate;
	private String h_latitude;
	private String i_appkey;
	private String j_deviceid;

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

	public String getDowndate() {
		return e_downdate;
	}

	public void setDowndate(String e_downdate) {
		this.e_downdate = e_downdate;
	}

	public String getWebsite() {
		return f_website;
	}

	public void setWebsite(String f_website) {
		this.f_website = f_website;
	}

	public String getOperdate() {
		return g_operdate;
	}

	public void setOperdate(String g_operdate) {
		this.g_operdate = g_operdate;
	}

	public String getLatitude() {
		return h_latitude;
	}

	public void setLatitude(String h_latitude) {
		this.h_latitude = h_latitude;
	}

	public String getAppkey() {
		return i_appkey;
	}

	public void setAppkey(String i_appkey) {
		this.i_appkey = i_appkey;
	}

	public String getDeviceid() {
		return j_deviceid;
	}

	public void setDeviceid(String j_deviceid) {
		this.j_deviceid = j_deviceid;
	}

}
