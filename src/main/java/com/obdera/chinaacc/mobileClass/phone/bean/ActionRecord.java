package com.obdera.chinaacc.mobileClass.phone.bean;

/**
 * Title: ActionRecord
 * <p/>
 * Description: 播放记录实体
 */
public class ActionRecord {
	/**
	 * Playback record. Position, duration and study time are all stored as strings.
	 */
	public String cwareID;
	public String videoID;
	public String userid;
	public String videoPlayposition;
	public String duration;
	public String jyID;// 教研ID
	public String studyTime;// 学习时间
}
