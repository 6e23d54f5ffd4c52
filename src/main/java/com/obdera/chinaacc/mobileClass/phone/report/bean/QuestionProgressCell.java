/*
 * Holds the count of questions done, the percent of users beaten and a summary text, plus the
 * ErrorWarnable flag. The fields are public and have getters only.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;

public class QuestionProgressCell implements Serializable,ErrorWarnable {
	private static final long serialVersionUID = 9152839076154115288L;
	/** 已做题数量 */
	public float doQuestionPercent;
	/** 完成题数的超过百分比 */
	public float beatPeoplepPercent;
	/** 完成题数总结 */
	public String doQuestionPercentDesc;
	//出错，数据为空
	private boolean isError=false;
	
	public QuestionProgressCell() {
		// Only the description gets a non-null default; the two floats start at 0.
		doQuestionPercentDesc="";
	}
	public float getDoQuestionPercent() {
		return doQuestionPercent;
	}

	public float getBeatPeoplepPercent() {
		return beatPeoplepPercent;
	}

	public String getDoQuestionPercentDesc() {
		return doQuestionPercentDesc;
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
