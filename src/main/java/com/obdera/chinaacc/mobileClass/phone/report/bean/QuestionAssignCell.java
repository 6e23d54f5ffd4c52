/*
 * Holds the exam overview: a current percent, a progress summary, one PieItem per chapter and a
 * study-state text, plus the ErrorWarnable flag. The constructor sets the strings to "" and the
 * list to an empty list, and currentpercent starts at 0. There are no setters, so values go in
 * through the public fields.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试的综合纵览（由平均正确率和课程班完成率构成）
 */
public class QuestionAssignCell implements Serializable,ErrorWarnable {
	private static final long serialVersionUID = -8892612682073931052L;
	/** 现在课程进度超过学生数占比和课程班平均进度 */
	public float currentpercent;
	/** 课程进度总结 */
	public String questionPrompt;
	/** 课程班一共有的章节 */
	public List<PieItem> chapterPieItems;
	/**学习状态*/
	public String timePercentState; 
	//接口是否正确返回数据
	private boolean isError=false;
	
	public QuestionAssignCell() {
		questionPrompt="";
		chapterPieItems=new ArrayList<PieItem>();
		timePercentState="";
	}
	
	public float getCurrentpercent() {
		return currentpercent;
	}
	public String getQuestionPrompt() {
		return questionPrompt;
	}
	public List<PieItem> getChapterPieItems() {
		// Returns the public list itself, so ExamFragmentBean.getChapterPieItems hands callers
		// this same object.
		return chapterPieItems;
	}

	
	public String getTimePercentState() {
		return timePercentState;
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
