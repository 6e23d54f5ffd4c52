package com.obdera.frame.player.paper;

/**
 * Time spent on one section (divID) of the lecture notes while its video played. Values are kept as text,
 * the way they are stored and uploaded: duration in seconds, position the play time in seconds.
 */
public class StudyBehavior {
	public String cwareID;
	public String videoID;
	public String uid;
	public String divID;
	public String duration;
	public String position;
	public String studyTime;
}
