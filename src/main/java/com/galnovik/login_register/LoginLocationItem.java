/*
 * Adds nothing to BaseJsonObject beyond a public no-argument constructor.
 */
package com.galnovik.login_register;

import com.galnovik.toolkit.json.BaseJsonObject;

public class LoginLocationItem extends BaseJsonObject {
	
	public LoginLocationItem(){	}
	
}
