/*
 * Stand-in for the WeChat SDK's request from WeChat (see IWXAPI).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
