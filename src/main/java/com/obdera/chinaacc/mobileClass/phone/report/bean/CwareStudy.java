/*
 * Serializable holder for one class's name and completion ratio; this class gives them getters but
 * no setters.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;

/**
 * 课程班学习进度：一个课程班的名称及其完成度（0～1）
 */
public class CwareStudy implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 课程班名称 */
	private String courseName;
	/** 完成度，0～1 */
	private float percentage;

	public String getCourseName() {
		return courseName;
	}

	public float getPercentage() {
		return percentage;
	}
}
