package com.obdera.analysis.entity;

/**
 * 类说明：用户视频操作实体类
 * 
 */
public class OperatInfo {

	/**
	 * One stored row; the letter prefixes keep the columns' order when the record is turned into
	 * JSON for the upload. Every value is kept as the caller's text.
	 */
	private String a_datatype;
	private String b_userid;
	private String c_cwareid;
	private String d_videoid;
	private String e_operatetype;
	private String f_beforetime;
	private String g_aftertime;
	private String h_speednum;
	private String i_effect;
	private String j_lighter;
	private String k_contrast;
	private String l_saturation;
	private String m_requestutl;
	private String n_website;
	private String o_operdate;
	private String p_latitude;
	private String q_appkey;
	private String r_deviceid;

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

	public String getOperatetype() {
		return e_operatetype;
	}

	public void setOperatetype(String e_operatetype) {
		this.e_operatetype = e_operatetype;
	}

	public String getBeforetime() {
		return f_beforetime;
	}

	public void setBeforetime(String f_beforetime) {
		this.f_beforetime = f_beforetime;
	}

	public String getAftertime() {
		return g_aftertime;
	}

	public void setAftertime(String g_aftertime) {
		this.g_aftertime = g_aftertime;
	}

	public String getSpeednum() {
		return h_speednum;
	}

	public void setSpeednum(String h_speednum) {
		this.h_speednum = h_speednum;
	}

	public String getEffect() {
		return i_effect;
	}

	public void setEffect(String i_effect) {
		this.i_effect = i_effect;
	}

	public String getLighter() {
		return j_lighter;
	}

	public void setLighter(String j_lighter) {
		this.j_lighter = j_lighter;
	}

	public String getContrast() {
		return k_contrast;
	}

	public void setContrast(String k_contrast) {
		this.k_contrast = k_contrast;
	}

	public String getSaturation() {
		return l_saturation;
	}

	public void setSaturation(String l_saturation) {
		this.l_saturation = l_saturation;
	}

	public String getRequestutl() {
		return m_requestutl;
	}

	public void setRequestutl(String m_requestutl) {
		this.m_requestutl = m_requestutl;
	}

	public String getWebsite() {
		return n_website;
	}

	public void setWebsite(String n_website) {
		this.n_website = n_website;
	}

	public String getOperdate() {
		return o_operdate;
	}

	public void setOperdate(String o_operdate) {
		this.o_operdate = o_operdate;
	}

	public String getLatitude() {
		return p_latitude;
	}

	public void setLatitude(String p_latitude) {
		this.p_latitude = p_latitude;
	}

	public String getAppkey() {
		return q_appkey;
	}

	public void setAppkey(String q_appkey) {
		this.q_appkey = q_appkey;
	}

	public String getDeviceid() {
		return r_deviceid;
	}

	public void setDeviceid(String r_deviceid) {
		this.r_deviceid = r_deviceid;
	}

}
