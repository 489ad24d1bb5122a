/*
 * Stand-in for the WeChat SDK's answer from WeChat (see IWXAPI): its type (5 a payment) and
 * errCode (0 done, -1 failed, -2 cancelled, -4 refused).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
