/*
 * Combines three exam-report cells (QuestionCell, QuestionProgressCell and QuestionAssignCell)
 * behind one Observable that views can register on. Callers set the cells, then call execNotify to
 * push the update to observers. Each getter delegates to its cell and returns 0, an empty string
 * or a new empty list when that cell has not been set. Observable is not Serializable, so
 * registered observers are not written out, and a deserialized copy starts with no observers.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 响应考试的总的实体类
 */
public class ExamFragmentBean extends Observable implements Serializable,CommandNotify {
	public static final String KEY="ExamBean";
	private static final long serialVersionUID = 9143270911507460367L;
	/** 错误信息 */
	public String error;
	private QuestionAssignCell questionAssignCell;
	private QuestionCell questionCell;
	private QuestionProgressCell questionProgressCell;
	
	/**
	 * Leaves all three cells null, so every getter returns its fallback until the setters run.
	 */
	public ExamFragmentBean() {
	}

	/**
	 * Always returns true; execNotify calls setChanged() so observers are reached on every call.
	 */
	@Override
	public boolean hasChanged() {//强制启动被观察者
		return true;
	}

	@Override
	public String toString() {
		return error==null?"接口返回数据正确!":error;
	}

	@Override
	public void execNotify() {//notify观察者
		setChanged();
		notifyObservers();
	}

	public void setQuestionCell(QuestionCell questionCell) {
		this.questionCell = questionCell;
	}

	public void setQuestionProgressCell(QuestionProgressCell questionProgressCell) {
		this.questionProgressCell = questionProgressCell;
	}

	public void setQuestionAssignCell(QuestionAssignCell questionAssignCell) {
		this.questionAssignCell = questionAssignCell;
	}
	
	//pageQuestion
	public float getAccuracy(){
		// The fallback covers only a missing cell. A set QuestionCell passes its own values
		// through, and its string fields start null, so getAccuracyPrompt and the similar getters
		// can still return null.
		return questionCell!=null?questionCell.getAccuracy():0;
	}
	public float getAvgaccuracy() {
		return questionCell!=null?questionCell.getAvgaccuracy():0;
	}
	public String getAccuracyPrompt() {
		return questionCell!=null?questionCell.getAccuracyPrompt():"";
	}
	public String getSituation() {
		return questionCell!=null?questionCell.getSituation():"";
	}
	public float getProficiency() {
		return questionCell!=null?questionCell.getProficiency():0;
	}
	public String getProficiencyPrompt() {
		return questionCell!=null?questionCell.getProficiencyPrompt():"";
	}
	
	//pageQuestionProgress
	public float getDoQuestionPercent() {
		return questionProgressCell!=null?questionProgressCell.getDoQuestionPercent():0;
	}
	public float getBeatPeoplepPercent() {
		return questionProgressCell!=null?questionProgressCell.getBeatPeoplepPercent():0;
	}
	public String getDoQuestionPercentDesc() {
		return questionProgressCell!=null?questionProgressCell.getDoQuestionPercentDesc():"";
	}
	
	//考试相关得接口封装
	public float getCurrentpercent() {//现在课程进度超过学生数占比和课程班平均进度
		return questionAssignCell!=null?questionAssignCell.getCurrentpercent():0;
	}
	public String getQuestionPrompt() {
		return questionAssignCell!=null?questionAssignCell.getQuestionPrompt():"";
	}
	public List<PieItem> getChapterPieItems() {
		// With no cell, a fresh list is returned on each call, so items added to it are lost. With
		// a cell, the cell's own list is returned and changes to it persist.
		return questionAssignCell!=null?questionAssignCell.getChapterPieItems():new ArrayList<PieItem>();
	}
	public String getTimePercentState() {
		return questionAssignCell!=null?questionAssignCell.getTimePercentState():"";
	}
}
