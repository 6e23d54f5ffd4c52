package com.obdera.analysis.entity;

/**
 * 类说明：用户笔记实体类
 * 
 */
public class NoteInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_cwareid;
	private String d_videoid;
	private String e_playposition;
	private String f_notecontent;
	private String g_jyid;
	private String h_requestutl;
	private String i_website;
	private String j_operdate;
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

	public String getPlayposition() {
		return e_playposition;
	}

	public void setPlayposition(String e_playposition) {
		this.e_playposition = e_playposition;
	}

	public String getNotecontent() {
		return f_notecontent;
	}

	public void setNotecontent(String f_notecontent) {
		this.f_notecontent = f_notecontent;
	}

	public String getJyid() {
		return g_jyid;
	}

	public void setJyid(String g_jyid) {
		this.g_jyid = g_jyid;
	}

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
