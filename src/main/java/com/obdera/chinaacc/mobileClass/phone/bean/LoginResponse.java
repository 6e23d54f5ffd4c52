/*
 * Plain holder for one saved user. Several getters use other names than their setters and fields:
 * getUid reads userId, getAccount reads userName, getPassword reads userPsw and getPhone reads
 * mobilePhone.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

/**
 * 本地保存的登录用户（USER表的一行）：uid、学员代码、加密的密码、手机、邮箱、头像地址
 */
public class LoginResponse {

	private String userId;
	private String userName;
	/**
	 * Stored exactly as set; this class does no encryption or decryption.
	 */
	private String userPsw;
	private String mobilePhone;
	private String email;
	private String iconUrl;

	public String getUid() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 学员代码
	 */
	public String getAccount() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 加密保存的密码
	 */
	public String getPassword() {
		return userPsw;
	}

	public void setUserPsw(String userPsw) {
		this.userPsw = userPsw;
	}

	public String getPhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
