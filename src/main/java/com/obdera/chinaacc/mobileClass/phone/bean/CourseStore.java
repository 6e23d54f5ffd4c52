/*
 * Mutable record for a stored course item. Every field is public and also has a getter and setter,
 * so callers may read or write either way with the same effect; no value is checked.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

public class CourseStore {
	/**
	 * Shares its name with the isCheck() getter and defaults to false.
	 */
	public boolean isCheck;
	/**
	 * Capitalised field; setSubjectName assigns it without this because the parameter name differs
	 * in case.
	 */
	public String SubjectName;
	public String chapterid;// 章节id
	public String videoid;// 视频id(course表中为vid)
	public String userid;// 用户id
	public String cwareid;// 课程id
	public String pointName;
	public String subjectid;// 科目ID

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCwareid() {
		return cwareid;
	}

	public void setCwareid(String cwareid) {
		this.cwareid = cwareid;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

}
