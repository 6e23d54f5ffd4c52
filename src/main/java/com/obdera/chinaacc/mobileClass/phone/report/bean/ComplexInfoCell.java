/*
 * Carries the overall report summary: score, an image address, a score description, the teacher
 * name and the lecture plan, plus the ErrorWarnable flag that tells whether the service returned
 * data. The fields start with non-null defaults, and each getter substitutes a fallback when its
 * field has been set to null.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;

/**
 * 听课学习总综合信息
 */
public class ComplexInfoCell implements Serializable,ErrorWarnable{
	//caches 存储键值
	public static final String KEY = "AllReportInfo"; 
	private static final long serialVersionUID = -5968404998638183009L;
	/** 综合得分 */
	public String score = "0";
	/** 图片地址 */
	public String imgurl = "";
	/** 综合得分 简介 */
	public String prompt="";
	/** 老师名字 */
	public String teacherName = "网校老师";
	/** 授课计划 */
	public String lecturePrompt = "";
	/**接口是否无返回数据*/
	private boolean isError=false;
	public ComplexInfoCell(){
	}
	/**
	 * Stores the arguments as given and keeps any nulls; only the getters substitute fallbacks.
	 */
	public ComplexInfoCell(String score, String imgurl, String prompt,
			String teacherName, String lecturePrompt) {
		super();
		this.score = score;
		this.imgurl = imgurl;
		this.prompt = prompt;
		this.teacherName = teacherName;
		this.lecturePrompt = lecturePrompt;
	}
	/**
	 * The null fallback "0" matches the field's initial value.
	 */
	public String getScore() {
		return score==null?"0":score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getImgurl() {
		return imgurl==null?"":imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getPrompt() {
		return prompt==null?"":prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public String getTeacherName() {
		// The null fallback "老师" differs from the field's initial value "网校老师". A cell that never
		// had its name set shows the latter, while one set to null shows the former.
		return teacherName==null?"老师":teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getLecturePrompt() {
		return lecturePrompt==null?"":lecturePrompt;
	}
	public void setLecturePrompt(String lecturePrompt) {
		this.lecturePrompt = lecturePrompt;
	}
	@Override
	public void setError(boolean is) {
		isError=is;
		
	}
	@Override
	public boolean isError() {
		return isError;
	}
}
