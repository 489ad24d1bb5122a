/*
 * Holds the fields of a single ticket response, read flat from the top-level object through one
 * CommonConvert and exposed through getters and setters. Unlike the list parsers here, status and
 * info also go through CommonConvert, and every field is read whatever the status. Any exception
 * sets status to -1, puts the exception text in info and returns false. Fields assigned before the
 * failure keep their values.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import org.json.JSONObject;

public class LoadTicketParseInfo extends BaseJsonItem {
	/**
	 * Wraps the last object passed to CreateFromJson; it can also be replaced through setConvert.
	 */
	public CommonConvert convert;

	private String ticket;
	private String new_id;
	private String title;
	private String ticket_id;

	private String coupons;
	private String max_coupons;
	private String price;
	private String num;
	/**
	 * Filled from the JSON key "times", not "date".
	 */
	private String date;
	private String notice;
	private String rule;
	/**
	 * Filled from the JSON key "coupons_url".
	 */
	private String furl;
	private String mobile;
	private String snum;
	

	public String getSnum() {
		return snum;
	}

	public void setSnum(String snum) {
		this.snum = snum;
	}

	public String getFurl() {
		return furl;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			// The wrapper is built before any read, so status and info come from it instead of
			// from JSONObject's strict getters.
			convert = new CommonConvert(result);
			status = convert.getInt("status");
			info = convert.getString("info");
			ticket = convert.getString("ticket");
			new_id = convert.getString("new_id");

			title = convert.getString("title");
			ticket_id = convert.getString("ticket_id");

			coupons = convert.getString("coupons");
			max_coupons = convert.getString("max_coupons");
			price = convert.getString("price");
			num = convert.getString("num");
			date = convert.getString("times");
			furl=convert.getString("coupons_url");
			mobile=convert.getString("mobile");
			snum=convert.getString("snum");
			notice = convert.getString("notice");
			rule = convert.getString("rule");
		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
		return true;
	}

	public CommonConvert getConvert() {
		return convert;
	}

	public void setConvert(CommonConvert convert) {
		this.convert = convert;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getNew_id() {
		return new_id;
	}

	public void setNew_id(String new_id) {
		this.new_id = new_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getMax_coupons() {
		return max_coupons;
	}

	public void setMax_coupons(String max_coupons) {
		this.max_coupons = max_coupons;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

}
