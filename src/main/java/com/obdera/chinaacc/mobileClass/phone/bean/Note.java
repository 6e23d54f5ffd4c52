package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * Title: Note
 * <p/>
 * Description: 笔记实体
 */
public class Note implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Changing the
	 * fields makes notes serialized earlier unreadable.
	 */
	private String userid;
	private String cwareid;
	private String videoid;
	private String subjectid;
	private String subjectName;
	private String pointName;
	/**
	 * The creation time is stored as a string. Its accessors keep the creatTime spelling.
	 */
	private String creatTime;
	private String noteContent;
	/**
	 * The accessors are isCheck/setCheck, following boolean bean naming.
	 */
	private boolean isCheck;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCwareid() {
		return cwareid;
	}

	public void setCwareid(String cwareid) {
		this.cwareid = cwareid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getNoteContent() {
		return noteContent;
	}

	public void setNoteContent(String noteContent) {
		this.noteContent = noteContent;
	}

}
