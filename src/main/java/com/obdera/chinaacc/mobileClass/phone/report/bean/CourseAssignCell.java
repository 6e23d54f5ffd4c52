/*
 * Holds the listening-progress part of the report: an overall completion percent, two text
 * summaries, per-courseware study entries and per-chapter time entries, plus the ErrorWarnable
 * flag. The no-arg constructor creates empty lists, so readers can iterate without a null check
 * until a setter replaces them. The two prompt strings start as null.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 听课学习总综合进程
 */
public class CourseAssignCell implements Serializable,ErrorWarnable{
	//caches的键值
	public static final String KEY = "ListenReport";
	private static final long serialVersionUID = 1L;
	/** 全部课程完成度 */
	private float currentPercent;
	/** 课程总结 */
	private String coursePrompt;
	/** 当前学习进度 */
	private String currentPrompt;
	/** 课程班平均学习进度 */
	private List<CwareStudy> studies;
	/** 获取各个章节的总时长 */
	private List<Chapter> chapters;
	//接口是否有返回值
	private boolean isError=false;
	
	public CourseAssignCell() {
		// Because the lists start empty, ListenFragmentBean.getStudies and getChapters return an
		// empty list, not null, for a fresh cell.
		studies = new ArrayList<CwareStudy>();
		chapters = new ArrayList<Chapter>();
	}
	
	
	public String getCurrentPrompt() {
		return currentPrompt;
	}
	public void setCurrentPrompt(String currentPrompt) {
		this.currentPrompt = currentPrompt;
	}
	public String getCoursePrompt() {
		return coursePrompt;
	}

	public void setCoursePrompt(String coursePrompt) {
		this.coursePrompt = coursePrompt;
	}

	public float getCurrentPercent() {
		return currentPercent;
	}

	public void setCurrentPercent(float currentPercent) {
		this.currentPercent = currentPercent;
	}

	public List<CwareStudy> getStudies() {
		return studies;
	}

	public void setStudies(List<CwareStudy> studies) {
		// Stores the list reference as given, so passing null makes getStudies return null.
		this.studies = studies;
	}

	//章节信息
	public List<Chapter> getChapters() {
		return chapters;
	}

	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}


	@Override
	public void setError(boolean is) {
		this.isError=is;
		
	}


	@Override
	public boolean isError() {
		
		return isError;
	}
}
