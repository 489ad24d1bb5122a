package com.galnovik.toolkit.json;

import org.json.JSONObject;

/**
 * The same reader as com.galnovik.net.tools.CommonConvert.
 */
public class CommonConvert extends com.galnovik.net.tools.CommonConvert {

	public CommonConvert(JSONObject json) {
		super(json);
	}
}
