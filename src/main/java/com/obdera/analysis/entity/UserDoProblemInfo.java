package com.obdera.analysis.entity;

/**
 * 类说明：用户做题实体类
 * 
 */
public class UserDoProblemInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_courseid;
	private String d_paperid;
	private String e_pointid;
	private String f_unitid;
	private String g_questionid;
	private String h_favid;
	private String i_examdate;
	private String j_operdate;
	private String k_website;
	private String l_latitude;
	private String m_appkey;
	private String n_deviceid;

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

	public String getCourseid() {
		return c_courseid;
	}

	public void setCourseid(String c_courseid) {
		this.c_courseid = c_courseid;
	}

	public String getPaperid() {
		return d_paperid;
	}

	public void setPaperid(String d_paperid) {
		this.d_paperid = d_paperid;
	}

	public String getPointid() {
		return e_pointid;
	}

	public void setPointid(String e_pointid) {
		this.e_pointid = e_pointid;
	}

	public String getUnitid() {
		return f_unitid;
	}

	public void setUnitid(String f_unitid) {
		this.f_unitid = f_unitid;
	}

	public String getQuestionid() {
		return g_questionid;
	}

	public void setQuestionid(String g_questionid) {
		this.g_questionid = g_questionid;
	}

	public String getFavid() {
		return h_favid;
	}

	public void setFavid(String h_favid) {
		this.h_favid = h_favid;
	}

	public String getExamdate() {
		return i_examdate;
	}

	public void setExamdate(String i_examdate) {
		this.i_examdate = i_examdate;
	}

	public String getOperdate() {
		return j_operdate;
	}

	public void setOperdate(String j_operdate) {
		this.j_operdate = j_operdate;
	}

	public String getWebsite() {
		return k_website;
	}

	public void setWebsite(String k_website) {
		this.k_website = k_website;
	}

	public String getLatitude() {
		return l_latitude;
	}

	public void setLatitude(String l_latitude) {
		this.l_latitude = l_latitude;
	}

	public String getAppkey() {
		return m_appkey;
	}

	public void setAppkey(String m_appkey) {
		this.m_appkey = m_appkey;
	}

	public String getDeviceid() {
		return n_deviceid;
	}

	public void setDeviceid(String n_deviceid) {
		this.n_deviceid = n_deviceid;
	}

}
