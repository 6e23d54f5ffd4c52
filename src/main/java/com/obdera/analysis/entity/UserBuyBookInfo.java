package com.obdera.analysis.entity;

/**
 * 类说明：用户购书实体类
 * 
 */
public class UserBuyBookInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_bookid;
	private String d_paydate;
	private String e_operdate;
	private String f_website;
	private String g_latitude;
	private String h_appkey;
	private String i_deviceid;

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

	public String getBookid() {
		return c_bookid;
	}

	public void setBookid(String c_bookid) {
		this.c_bookid = c_bookid;
	}

	public String getPaydate() {
		return d_paydate;
	}

	public void setPaydate(String d_paydate) {
		this.d_paydate = d_paydate;
	}

	public String getOperdate() {
		return e_operdate;
	}

	public void setOperdate(String e_operdate) {
		this.e_operdate = e_operdate;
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
