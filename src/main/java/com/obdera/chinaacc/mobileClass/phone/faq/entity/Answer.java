/*
 * Serializable data holder for one answer: its numeric id, text, the answering teacher's id, name
 * and image path, an answer time kept as a string, and an integer evaluation value. It has no
 * logic of its own; every field has a plain getter and setter, and FaqQuestion carries one as its
 * answer.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.entity;

import java.io.Serializable;

public class Answer implements Serializable {
	private static final long serialVersionUID = 1L;

	// 答案存储的实体类
	private int answerId;
	private String answerContent;
	private String teacherId;
	private String answerTime;
	/**
	 * Stays 0 until setEvaluationValue is called; the initializer matches the int default.
	 */
	private int evaluationValue = 0;
	
	private String teaImagePath;
	private String teacherName;

	public String getTeaImagePath() {
		return teaImagePath;
	}

	public void setTeaImagePath(String teaImagePath) {
		this.teaImagePath = teaImagePath;
	}

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public int getEvaluationValue() {
		return evaluationValue;
	}

	public void setEvaluationValue(int evaluationValue) {
		this.evaluationValue = evaluationValue;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

}
