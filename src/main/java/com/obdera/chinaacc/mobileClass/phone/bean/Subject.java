/*
 * Serializable holder for one subject offered to a user: its ids, name, price, purchase flag,
 * links, end time and order, all kept as strings behind plain accessors.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

public class Subject implements Serializable {

	/**
	 * "price":"0.0"
	 */
	private String price;
	/**
	 * 科目关于URL
	 */
	private String abouturl;

	/**
	 * 用户是否购买科目的标志
	 */
	private String payed;
	/**
	 * 科目ID
	 */
	private String subjectid;
	/**
	 * 科目名称
	 */
	private String subjectname;
	/**
	 * 专业ID
	 */
	private String majorid;

	/**
	 * 用户ID
	 */
	private String userid;
	private String downloadopen;

	/**
	 * 结课时间
	 */
	private String endtime;

	private String sequence;

	/**
	 * Fixed at 1, so Java does not compute an id from the class shape, and serialized copies stay
	 * readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAbouturl() {
		return abouturl;
	}

	public void setAbouturl(String abouturl) {
		this.abouturl = abouturl;
	}

	/**
	 * Kept as text, so callers compare strings rather than test a boolean.
	 */
	public String getPayed() {
		return payed;
	}

	public void setPayed(String payed) {
		this.payed = payed;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}

	public String getMajorid() {
		return majorid;
	}

	public void setMajorid(String majorid) {
		this.majorid = majorid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDownloadopen() {
		return downloadopen;
	}

	public void setDownloadopen(String downloadopen) {
		this.downloadopen = downloadopen;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	/**
	 * A String, so ordering by it without parsing is textual: "10" sorts before "9".
	 */
	public String getSequence() {
		return sequence;
	}

	public void setSequence(String seqence) {
		this.sequence = seqence;
	}

}
