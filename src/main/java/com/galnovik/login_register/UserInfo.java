package com.galnovik.login_register;

/**
 * A remembered login: one row of the login table.
 */
public class UserInfo {

	/**
	 * A plain holder: both fields stay null until set.
	 */
	private String userName;
	private String passWord;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
