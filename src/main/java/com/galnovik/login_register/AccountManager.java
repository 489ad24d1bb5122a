/*
 * Keeps the signed-in account in the "userinfo" preferences and holds location data and area lists
 * in memory for the app. One lazily created instance is reached through getinstance and opens its
 * files through the application object. SaveInfo copies its arguments to fields and then writes
 * them, LogOut blanks the same five keys, and isLogin treats a blank stored user id as logged out.
 * A second file, "RemeberPassWord", is written by the remember and cancel pair and read by the
 * login screen to fill in the form. The list and location accessors only touch fields and are
 * never persisted.
 */
package com.galnovik.login_register;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.Area;
import com.galnovik.signaltraveltheworld.BookPro;
import com.galnovik.signaltraveltheworld.City;
import com.galnovik.signaltraveltheworld.HotCity;

import java.util.ArrayList;

public class AccountManager
{

	/**
	 * Created on the first getinstance call and reused by every later call.
	 */
	private static AccountManager accountManager = null;

	private SharedPreferences LogInPre;

	private String userid;
	/**
	 * These public fields keep the values from the last SaveInfo; getUsertype reads the stored
	 * preference, not this field.
	 */
	public String usertype;
	private String tockus;
	public String username;
	private String password;

	private ArrayList<BookPro> bookpros;
	private ArrayList<Area> areas;
	private ArrayList<City> citys;
	private ArrayList<HotCity> hotCitys;
	private String longitude;
	private String latitude;
	private String select_province;
	private String curr_city;
	private String curr_province;
	private SharedPreferences.Editor editor;

	public AccountManager()
	{
		// Needs BtAPP.getInstance() to be available before the first instance is built.
		LogInPre = BtAPP.getInstance().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		editor = LogInPre.edit();

	}

	public static AccountManager getinstance()
	{
		if (accountManager == null)
		{
			accountManager = new AccountManager();
		}

		return accountManager;
	}

	public String getUsertype()
	{
		return LogInPre.getString("USER_TYPE", "");
	}

	public void SaveInfo(String userid, String username, String password,
			String usertype, String tocken)
	{
		// The fields are set first because the private SaveInfo writes from the fields, not from
		// the arguments.
		this.userid = userid;
		this.username = username;
		this.password = password;
		this.usertype = usertype;
		this.tockus = tocken;
		SaveInfo();

	}

	private void SaveInfo()
	{
		editor.putString("USER_ID", userid);
		editor.putString("USER_NAME", username);
		editor.putString("USER_PASSWORD", password);
		editor.putString("USER_TYPE", usertype);
		editor.putString("USER_TOCKUS", tockus);
		// 提交信息
		editor.commit();
	}

	public boolean isLogin()
	{
		// Logged in means the stored USER_ID passes Util.IsEmpty as non-empty; LogOut writes "" so
		// that this returns false afterwards.
		if (Util.IsEmpty(LogInPre.getString("USER_ID", "")))
		{
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Clears only the stored keys; in-memory fields such as username keep their old values.
	 */
	public void LogOut()
	{
		editor.putString("USER_ID", "");
		editor.putString("USER_NAME", "");
		editor.putString("USER_PASSWORD", "");
		editor.putString("USER_TYPE", "");
		editor.putString("USER_TOCKUS", "");
		// 提交信息
		editor.commit();
	}

	/**
	 * Field initializers run before the constructor body, so this file is opened whenever an
	 * instance is created.
	 */
	SharedPreferences preferencesRemeber = BtAPP.getInstance()
			.getSharedPreferences("RemeberPassWord", Context.MODE_PRIVATE);
	SharedPreferences.Editor editorRemeber = preferencesRemeber.edit();

	public void RemeberNameAndPassword(String username, String password,
			String usertype, String tockus)
	{
		editorRemeber.putString("USER_NAME", username);
		editorRemeber.putString("USER_PASSWORD", password);
		// IS_REMEBER set to true is the flag the login screen checks before filling in the form.
		editorRemeber.putBoolean("IS_REMEBER", true);
		editorRemeber.putString("USER_TYPE", usertype);
		editorRemeber.putString("USER_TOCKUS", tockus);

		editorRemeber.commit();
	}

	public void CancelRemeberNameAndPassword()
	{
		editorRemeber.putString("USER_NAME", "");
		editorRemeber.putString("USER_PASSWORD", "");
		// With the flag false, the login screen leaves the fields empty on its next start.
		editorRemeber.putBoolean("IS_REMEBER", false);
		editorRemeber.putString("USER_TYPE", "");
		editorRemeber.putString("USER_TOCKUS", "");

		editorRemeber.commit();

	}

	public String getUserId()
	{
		return LogInPre.getString("USER_ID", "");
	}


	public ArrayList<BookPro> getBookpros() {
		return bookpros;
	}

	public void setBookpros(ArrayList<BookPro> pros) {
		this.bookpros = pros;
	}

	public ArrayList<Area> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<Area> areas) {
		this.areas = areas;
	}

	public ArrayList<City> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<City> citys) {
		this.citys = citys;
	}

	public ArrayList<HotCity> getHotCitys() {
		return hotCitys;
	}

	public void setHotCitys(ArrayList<HotCity> hotCitys) {
		this.hotCitys = hotCitys;
	}

	public String getCurr_city() {
		return curr_city;
	}

	public void setCurr_city(String curr_city) {
		this.curr_city = curr_city;
	}

	public String getCurr_province() {
		return curr_province;
	}

	public void setCurr_province(String curr_province) {
		this.curr_province = curr_province;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getSelect_province() {
		return select_province;
	}

	public void setSelect_province(String select_province) {
		this.select_province = select_province;
	}

	public String getTockus() {
		// Reads the stored value; setTockus only changes the field, so it has no effect here until
		// a SaveInfo call writes it.
		return LogInPre.getString("USER_TOCKUS", "");
	}

	public void setTockus(String tockus) {
		this.tockus = tockus;
	}

}
