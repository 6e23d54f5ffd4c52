/*
 * Holds one chapter's listening figures for a study report: the chapter name, time listened, total
 * course time and an average completion value, all as plain get/set pairs with no checks.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;

/**
 * 听课学习总时间（章节）
 */
public class Chapter implements Serializable{
	/**
	 * An explicit serialVersionUID fixes the serialized identity instead of letting Java derive
	 * one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	/** 章节名称 */
	private String chapterName;
	/** 听课总时间 */
	private float hearCoursTime;
	/** 课程总时间 */
	private float coursTime;
	/** 平均完成率 */
	private float hearCoursAvgTime;

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public float getHearCoursTime() {
		return hearCoursTime;
	}

	public void setHearCoursTime(float hearCoursTime) {
		this.hearCoursTime = hearCoursTime;
	}

	public float getCoursTime() {
		return coursTime;
	}

	public void setCoursTime(float coursTime) {
		this.coursTime = coursTime;
	}

	public float getHearCoursAvgTime() {
		return hearCoursAvgTime;
	}

	/**
	 * No range check: any float, including a negative value or NaN, is stored as given.
	 */
	public void setHearCoursAvgTime(float hearCoursAvgTime) {
		this.hearCoursAvgTime = hearCoursAvgTime;
	}
}
