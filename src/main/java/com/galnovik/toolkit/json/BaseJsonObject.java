package com.galnovik.toolkit.json;

/**
 * Base of the beans that BtHttp fills from JSON: each public field marked NetJsonFiled takes the
 * value of its key; a missing key keeps the field's default.
 */
public class BaseJsonObject {

	/**
	 * BtHttp makes beans with newInstance, which needs this public no-argument constructor.
	 */
	public BaseJsonObject() {
	}
}
