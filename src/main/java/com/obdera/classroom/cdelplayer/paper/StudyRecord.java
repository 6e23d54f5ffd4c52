package com.obdera.classroom.cdelplayer.paper;

/**
 * Time spent on one section (jyId) of the lecture notes while its video played, as saved in
 * user_study_action and uploaded: duration and videoPlayPosition in seconds, studyTime "yyyy-MM-dd HH:mm:ss".
 */
public class StudyRecord {
	public String cwareId;
	public String videoId;
	public String userId;
	public String jyId;
	public String duration;
	public String videoPlayPosition;
	public String studyTime;
}
