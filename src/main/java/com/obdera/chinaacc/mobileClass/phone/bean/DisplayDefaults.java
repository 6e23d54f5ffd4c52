package com.obdera.chinaacc.mobileClass.phone.bean;

/**
 * 学习概况 of a subject, as the study-state header shows it; every text field defaults to "--".
 */
public class DisplayDefaults {
	/** Hours studied in the last week. */
	public String studyTimeLastWeek = "--";
	/** Questions done this week. */
	public String weekQuesCount = "--";
	/** Days left until the subject's exam. */
	public String leftDaysOfSubjectExam = "--";
	/** Study progress against the average: 1 above, 0 equal, else below; -1 unknown. */
	public int studyProgress = -1;
}
