/*
 * Holds course-progress figures: the study-time percent, the percent of users beaten and a summary
 * text. The public fields default to 0 and "", and the ErrorWarnable flag starts false.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;

/**
 * 课程进度
 */
public class CourseProgressCell implements Serializable,ErrorWarnable {
	//caches存储键值
	public static final String KEY = "CwareProgress";
	private static final long serialVersionUID = 170506362286160511L;
	/** 课程总学习时长 */
	public float studyTimePercent = 0;
	/** 超过其他用户百分比 */
	public float beatPeoplepPercent = 0;
	/** 课程总结 */
	public String prompt = "";
	//是否有返回接口数据
	private boolean isError;
	
	public float getStudyTimePercent() {
		return studyTimePercent;
	}
	public void setStudyTimePercent(float studyTimePercent) {
		this.studyTimePercent = studyTimePercent;
	}
	public float getBeatPeoplepPercent() {
		return beatPeoplepPercent;
	}
	public void setBeatPeoplepPercent(float beatPeoplepPercent) {
		this.beatPeoplepPercent = beatPeoplepPercent;
	}
	public String getPrompt() {
		// Returns the field unchanged, so after setPrompt(null) both this and
		// ListenFragmentBean.getPrompt yield null.
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	
	@Override
	public void setError(boolean is){
		isError = is;
	}
	@Override
	public boolean isError() {
		return isError;
	}

}
