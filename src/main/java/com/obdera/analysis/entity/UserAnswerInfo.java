package com.obdera.analysis.entity;

/**
 * 类说明：用户答疑实体类
 * 
 */
public class UserAnswerInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_contenttype;
	private String d_chapterid;
	private String e_pageid;
	private String f_themeid;
	private String g_sitecourseid;
	private String h_floor;
	private String i_operdate;
	private String j_website;
	private String k_latitude;
	private String l_appkey;
	private String m_deviceid;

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

	public String getContenttype() {
		return c_contenttype;
	}

	public void setContenttype(String c_contenttype) {
		this.c_contenttype = c_contenttype;
	}

	public String getChapterid() {
		return d_chapterid;
	}

	public void setChapterid(String d_chapterid) {
		this.d_chapterid = d_chapterid;
	}

	public String getPageid() {
		return e_pageid;
	}

	public void setPageid(String e_pageid) {
		this.e_pageid = e_pageid;
	}

	public String getThemeid() {
		return f_themeid;
	}

	public void setThemeid(String f_themeid) {
		this.f_themeid = f_themeid;
	}

	public String getSitecourseid() {
		return g_sitecourseid;
	}

	public void setSitecourseid(String g_sitecourseid) {
		this.g_sitecourseid = g_sitecourseid;
	}

	public String getFloor() {
		return h_floor;
	}

	public void setFloor(String h_floor) {
		this.h_floor = h_floor;
	}

	public String getOperdate() {
		return i_operdate;
	}

	public void setOperdate(String i_operdate) {
		this.i_operdate = i_operdate;
	}

	public String getWebsite() {
		return j_website;
	}

	public void setWebsite(String j_website) {
		this.j_website = j_website;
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
