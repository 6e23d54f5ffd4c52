/*
 * Gathers the course-progress, course-assignment and summary cells for the listening report.
 * Delegating getters fall back to 0, "" or a new empty list when a cell is missing. The class
 * extends Observable with hasChanged forced true but has no execNotify, so observers are reached
 * only when a caller invokes notifyObservers directly.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 听课学习总的实体
 */
public class ListenFragmentBean extends Observable implements Serializable {
	private static final long serialVersionUID = 6817212807849644838L;

	private CourseProgressCell courseProgress;
	private CourseAssignCell courseAssignCell;
	private ComplexInfoCell complexInfo;
	

	@Override
	public boolean hasChanged() {//强制可更新
		return true;
	}

	public void setCourseProgress(CourseProgressCell courseProgress) {
		this.courseProgress = courseProgress;
	}


	/**
	 * Sets the CourseAssignCell that backs getCoursePrompt, getCurrentPercent, getStudies,
	 * getChapters and getCurrentPrompt.
	 */
	public void setCourseTimeAndReview(CourseAssignCell courseTimeAndReview) {
		this.courseAssignCell = courseTimeAndReview;
	}

	public void setComplexInfo(ComplexInfoCell complexInfo) {
		this.complexInfo = complexInfo;
	}
	
	public float getStudyTimePercent() {
		return courseProgress!=null?courseProgress.getStudyTimePercent():0;
	}
	public float getBeatPeoplepPercent() {
		return courseProgress!=null?courseProgress.getBeatPeoplepPercent():0;
	}
	public String getPrompt() {
		return courseProgress!=null?courseProgress.getPrompt():"";
	}
	public String getCoursePrompt() {
		return courseAssignCell!=null?courseAssignCell.getCoursePrompt():"";
	}
	public float getCurrentPercent() {
		return courseAssignCell!=null?courseAssignCell.getCurrentPercent():0;
	}
	public List<CwareStudy> getStudies() {
		// Returns the cell's live list when a cell is present, so changes the caller makes alter
		// the cell; otherwise it returns a new list on each call.
		return courseAssignCell!=null?courseAssignCell.getStudies():new ArrayList<CwareStudy>();
	}
	public List<Chapter> getChapters() {
		return courseAssignCell!=null?courseAssignCell.getChapters():new ArrayList<Chapter>();
	}
	public String getCurrentPrompt() {
		return courseAssignCell!=null?courseAssignCell.getCurrentPrompt():"";
	}
	public String getLecturePrompt() {
		// Uses ComplexInfoCell.getLecturePrompt, so a null field also comes back as "" here.
		return complexInfo!=null?complexInfo.getLecturePrompt():"";
	}
}
