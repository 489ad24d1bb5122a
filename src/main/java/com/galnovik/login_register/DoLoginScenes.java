/*
 * Starts a login request and has the base scene class parse its JSON reply into LoginItems,
 * reporting through the given callback.
 */
package com.galnovik.login_register;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoLoginScenes extends NomalJsonSceneBase
{
	public void doScene(OnSceneCallBack callBack, String username,String pwd) {
		SetCallBack(callBack);
		// The username travels as a URL parameter, while the password is set as a form field on
		// the next line.
		targetUrl =UrlFactory.GetNewsUrl("Data", "DoLogin","username", username);
		SetForm("pwd",pwd);
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {

		return new LoginItems();
	}
}
