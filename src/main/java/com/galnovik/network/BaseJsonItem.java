package com.galnovik.network;

import org.json.JSONObject;

/**
 * A reply of the back-end: every reply carries status (1 = success) and info; the columns and
 * lists replies also carry the ad string.
 */
public abstract class BaseJsonItem {

	/**
	 * 1 means success; NomalJsonSceneBase sets -1 when the reply is not readable JSON.
	 */
	public int status;
	public String info;
	public int orderid;
	/** The last ad string read: "url,id[,type];url,id[,type]..." */
	public static String ad;

	public abstract boolean CreateFromJson(JSONObject result);
}
