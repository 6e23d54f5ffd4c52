/*
 * Public-field holder for a subject's exam date, progress and end date, filled with "--" and -1 by
 * the constructor until real values arrive.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

/**
* 考试重点（辅导班的时候会用到）
*/
public class StudyInfo {
	public String weekOfSubjectExam;// 科目最后一次考试日期
	public String weekOfSubjectTime;// 学习进度最后更新时间
	public int studyProgress;// 学习进度
	public String dayOfSubjectEnd;// 科目结课时间
	public StudyInfo() {
		this.weekOfSubjectExam="--";
		this.weekOfSubjectTime="--";
		this.studyProgress=-1;
		this.dayOfSubjectEnd="--";
	}

}
