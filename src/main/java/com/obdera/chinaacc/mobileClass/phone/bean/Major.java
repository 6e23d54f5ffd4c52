/*
 * Serializable major holding its subjects. The list starts empty, so getSubjects returns a list
 * rather than null unless setSubjects(null) is called.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业实体类: one major with the subjects the user has under it.
 */
public class Major implements Serializable {
	private static final long serialVersionUID = 1L;
	private String majorid; // 专业ID
	private String majorname; // 专业名称
	private String sequence; // 排列顺序
	/**
	 * The getter hands out this same list, so a caller adding to it changes this major directly.
	 */
	private List<Subject> subjects = new ArrayList<Subject>();

	public String getMajorid() {
		return majorid;
	}

	public void setMajorid(String majorid) {
		this.majorid = majorid;
	}

	public String getMajorname() {
		return majorname;
	}

	public void setMajorname(String majorname) {
		this.majorname = majorname;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public List<Subject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Subject> subjects) {
		this.subjects = subjects;
	}
}
