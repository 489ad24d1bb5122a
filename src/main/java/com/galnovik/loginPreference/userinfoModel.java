/*
 * A plain holder for user profile strings. Values go in only through setters, and this class
 * declares no getters.
 */
package com.galnovik.loginPreference;

/**
 * The user's details kept by userInfoPreference; each setter stores the value and gives it back.
 */
public class userinfoModel {

	/**
	 * Each field stays null until its setter is called.
	 */
	private String userName;
	private String passWord;
	private String phoneNumber;
	private String homephoneNumber;
	private String qqNumber;
	private String contacts;
	private String address;
	private String registertime;

	public String setUserName(String userName) {
		// The assignment's value is returned, so a caller can store and use the value in one
		// expression.
		return this.userName = userName;
	}

	public String setPassWord(String passWord) {
		return this.passWord = passWord;
	}

	public String setPhoneNumber(String phoneNumber) {
		return this.phoneNumber = phoneNumber;
	}

	public String setHomephoneNumber(String homephoneNumber) {
		return this.homephoneNumber = homephoneNumber;
	}

	public String setQqNumber(String qqNumber) {
		return this.qqNumber = qqNumber;
	}

	public String setContacts(String contacts) {
		return this.contacts = contacts;
	}

	public String setAddress(String address) {
		return this.address = address;
	}

	public String setRegistertime(String registertime) {
		return this.registertime = registertime;
	}
}
