/*
 * Serializable note record: eight string fields and a selection flag, with plain accessors plus
 * alias accessors that read and write the same fields. A value set through one name is read back
 * through any other name for that field. No serialVersionUID is declared, so the runtime derives
 * one from the class shape, and adding or removing members changes it.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * Title: Note
 * <p/>
 * Description: 笔记实体
 */
public class Note implements Serializable {

	private String userid;
	private String cwareid;
	private String videoid;
	private String subjectid;
	private String subjectName;
	private String pointName;
	private String creatTime;
	private String noteContent;
	private boolean isCheck;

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

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getNoteContent() {
		return noteContent;
	}

	public void setNoteContent(String noteContent) {
		this.noteContent = noteContent;
	}

	/*
	 * The note screens, the player's note panel and the parsers name the same eight values in two
	 * other ways: content/category = noteContent, updateTime/subtitle = creatTime, uid/remark =
	 * userid, courseId/grade = subjectid, videoName/title = pointName, videoId/rank = videoid,
	 * cwareId/note = cwareid, id = subjectName (the course name).
	 */

	public String getContent() {
		return noteContent;
	}

	public void setContent(String content) {
		this.noteContent = content;
	}

	/**
	 * getContent and getCategory both return noteContent, and both setters overwrite it:
	 * setContent("a") then setCategory("b") makes getContent return "b".
	 */
	public String getCategory() {
		return noteContent;
	}

	public void setCategory(String category) {
		this.noteContent = category;
	}

	/**
	 * Has no matching getter; the value comes back through getCreatTime or getSubtitle.
	 */
	public void setUpdateTime(String updateTime) {
		this.creatTime = updateTime;
	}

	public String getSubtitle() {
		return creatTime;
	}

	public void setSubtitle(String subtitle) {
		this.creatTime = subtitle;
	}

	/**
	 * Stores the uid in userid, which both getUserid and getRemark return.
	 */
	public void setUid(String uid) {
		this.userid = uid;
	}

	public String getRemark() {
		return userid;
	}

	public void setRemark(String remark) {
		this.userid = remark;
	}

	/**
	 * Writes subjectid, which is read back by getSubjectid or getGrade.
	 */
	public void setCourseId(String courseId) {
		this.subjectid = courseId;
	}

	public String getGrade() {
		return subjectid;
	}

	public void setGrade(String grade) {
		this.subjectid = grade;
	}

	public void setVideoName(String videoName) {
		this.pointName = videoName;
	}

	public String getTitle() {
		return pointName;
	}

	public void setTitle(String title) {
		this.pointName = title;
	}

	/**
	 * getVideoid and getRank both return what this stores.
	 */
	public void setVideoId(String videoId) {
		this.videoid = videoId;
	}

	public String getRank() {
		return videoid;
	}

	public void setRank(String rank) {
		this.videoid = rank;
	}

	public void setCwareId(String cwareId) {
		this.cwareid = cwareId;
	}

	public String getNote() {
		return cwareid;
	}

	/**
	 * Writes cwareid, so getNote returns the same value as getCwareid, not noteContent.
	 */
	public void setNote(String noteCwareId) {
		this.cwareid = noteCwareId;
	}

	/**
	 * Overwrites subjectName; there is no getId, so read the value with getSubjectName.
	 */
	public void setId(String id) {
		this.subjectName = id;
	}
}
