package com.obdera.analysis.entity;

/**
 * 类说明：被阻止登录用户实体类
 * 
 */
public class PreventUserInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_username;
	private String d_appkey;
	private String e_network;
	private String f_system;
	private String g_model;
	private String h_systemversion;
	private String i_appversion;
	private String j_operator;
	private String k_latitude;
	private String l_deviceid;
	private String m_operatedate;

	public String getA_datatype() {
		return a_datatype;
	}

	public void setA_datatype(String a_datatype) {
		this.a_datatype = a_datatype;
	}

	public String getB_userid() {
		return b_userid;
	}

	public void setB_userid(String b_userid) {
		this.b_userid = b_userid;
	}

	public String getC_username() {
		return c_username;
	}

	public void setC_username(String c_username) {
		this.c_username = c_username;
	}

	public String getD_appkey() {
		return d_appkey;
	}

	public void setD_appkey(String d_appkey) {
		this.d_appkey = d_appkey;
	}

	public String getE_network() {
		return e_network;
	}

	public void setE_network(String e_network) {
		this.e_network = e_network;
	}

	public String getF_system() {
		return f_system;
	}

	public void setF_system(String f_system) {
		this.f_system = f_system;
	}

	public String getG_model() {
		return g_model;
	}

	public void setG_model(String g_model) {
		this.g_model = g_model;
	}

	public String getH_systemversion() {
		return h_systemversion;
	}

	public void setH_systemversion(String h_systemversion) {
		this.h_systemversion = h_systemversion;
	}

	public String getI_appversion() {
		return i_appversion;
	}

	public void setI_appversion(String i_appversion) {
		this.i_appversion = i_appversion;
	}

	public String getJ_operator() {
		return j_operator;
	}

	public void setJ_operator(String j_operator) {
		this.j_operator = j_operator;
	}

	public String getK_latitude() {
		return k_latitude;
	}

	public void setK_latitude(String k_latitude) {
		this.k_latitude = k_latitude;
	}

	public String getL_deviceid() {
		return l_deviceid;
	}

	public void setL_deviceid(String l_deviceid) {
		this.l_deviceid = l_deviceid;
	}

	public String getM_operatedate() {
		return m_operatedate;
	}

	public void setM_operatedate(String m_operatedate) {
		this.m_operatedate = m_operatedate;
	}

}
