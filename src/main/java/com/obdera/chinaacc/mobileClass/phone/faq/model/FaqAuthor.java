/*
 * Serializable author record for a question: id, name and avatar are filled by setters, only the
 * avatar has a getter, and flag keeps its initial 0.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.model;

import java.io.Serializable;

/**
 * 答疑模块，提问作者的自定义对象
 * 
 */
public class FaqAuthor implements Serializable{
	private String userId;
	private String userName;
	private String avatar;
	private int flag=0;
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
