/*
 * Serializable holder for an exam centre: ids, name and sequence all kept as strings, so ordering
 * by sequence compares text unless a caller parses it. Getters and setters only read and write the
 * fields, with no checks, so any field may be null.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 题库中心实体类: an exam centre of one course (subject) for one user.
 */
public class Center implements Serializable {
	/**
	 * Fixed at 1, so saved or passed instances are read back as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String centerID; // 中心ID
	private String centerName; // 中心名称
	private String courseId; // 课程(科目)ID
	private String userID; // 用户ID
	private String sequence; // 排列顺序
	private String siteCourseId;

	public String getCenterID() {
		return centerID;
	}

	public void setCenterID(String centerID) {
		this.centerID = centerID;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}
}
