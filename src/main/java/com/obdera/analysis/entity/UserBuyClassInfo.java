package com.obdera.analysis.entity;

/**
 * 类说明：用户购课实体类
 * 
 */
public class UserBuyClassInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_subjectid;
	private String d_courseid;
	private String e_paydate;
	private String f_operdate;
	private String g_website;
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

	public String getSubjectid() {
		return c_subjectid;
	}

	public void setSubjectid(String c_subjectid) {
		this.c_subjectid = c_subjectid;
	}

	public String getCourseid() {
		return d_courseid;
	}

	public void setCourseid(String d_courseid) {
		this.d_courseid = d_courseid;
	}

	public String getPaydate() {
		return e_paydate;
	}

	public void setPaydate(String e_paydate) {
		this.e_paydate = e_paydate;
	}

	public String getOperdate() {
		return f_operdate;
	}

	public void setOperdate(String f_operdate) {
		this.f_operdate = f_operdate;
	}

	public String getWebsite() {
		return g_website;
	}

	public void setWebsite(String g_website) {
		this.g_website = g_website;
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
