/*
 * Holds exam accuracy and proficiency figures with their text descriptions, plus the ErrorWarnable
 * flag. It has no constructor and no setters, so values go in through the public fields; the
 * numbers start at 0 and the strings at null.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;

public class QuestionCell implements Serializable,ErrorWarnable {
	private static final long serialVersionUID = -8069914939582488724L;
	/** 平均正确率 */
	public float accuracy;
	/** 平均正确率 课程班平均正确率 */
	public float avgaccuracy;
	/** 课程班平均正确率 简介 */
	public String accuracyPrompt;
	/** 正确率状态 */
	public String situation;
	/** 平均完成率 */
	public float proficiency;
	/** 课程班平均完成率 简介*/
	public String proficiencyPrompt;
	//接口是否返回数据，是否出现异常
	private boolean isError=false;

	public float getAccuracy() {
		return accuracy;
	}

	public float getAvgaccuracy() {
		return avgaccuracy;
	}

	public String getAccuracyPrompt() {
		// May return null when the field was never assigned, and ExamFragmentBean passes that null
		// through unchanged.
		return accuracyPrompt;
	}

	public String getSituation() {
		return situation;
	}

	public float getProficiency() {
		return proficiency;
	}

	public String getProficiencyPrompt() {
		return proficiencyPrompt;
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
