/*
 * Serializable course record of strings, each with a getter and setter and no validation. Several
 * accessor names differ from their fields: setCwID and getCwID reach cwid, setCwareID and
 * getCwareID reach cwareid, and setMoblieOpen pairs with getMobileOpen.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 课程实体类
 */
public class Cware implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay readable after compatible changes such as adding a
	 * field; without it the runtime would derive a value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String cwareid; // 课程ID
	private String cwid; // 系统ID
	private String cwareName; // 课程名称
	private String className; // 班级名
	private String yearName; // 科目名
	/**
	 * Starts as the string "0" rather than null, so getMobileOpen returns "0" until something sets
	 * it; the setter keeps the spelling moblie and the getter does not.
	 */
	private String moblieOpen = "0"; // 是否支持手机播放
	private String teacherName; // 教师名
	private String cwareUrl; // 课程图片地址
	private String subjectid; // 科目ID
	private String sequence; // 排列顺序
	private String cwareImg;
	private String videoid;
	private String chapterid;
	private String chapterName; // 知识点名
	private String videoName;
	private String boardID;//课程板书ID

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getYearName() {
		return yearName;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setMoblieOpen(String moblieOpen) {
		this.moblieOpen = moblieOpen;
	}

	public String getMobileOpen() {
		return moblieOpen;
	}

	public void setCwID(String cwID) {
		this.cwid = cwID;
	}

	public String getCwID() {
		return cwid;
	}

	/**
	 * When tracing where cwareid and cwid are set, search for these ID-suffixed names, since no
	 * setCwareid or setCwid exists here.
	 */
	public void setCwareID(String cwareID) {
		this.cwareid = cwareID;
	}

	public String getCwareID() {
		return cwareid;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getCwareImg() {
		return cwareImg;
	}

	public void setCwareImg(String cwareImg) {
		this.cwareImg = cwareImg;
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

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getBoardID() {
		return boardID;
	}

	public void setBoardID(String boardID) {
		this.boardID = boardID;
	}

}
