/*
 * Starts a registration request that sends all account and contact fields as form data and parses
 * the JSON reply into RegisterInforItems.
 */
package com.galnovik.login_register;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoRegisterScenes extends NomalJsonSceneBase
{
	public void doScene(OnSceneCallBack callBack, String username,String pwd,String mPhone,String tPhone,String qq,String contact,String address) {
		SetCallBack(callBack);
		targetUrl =UrlFactory.GetUrl("Data", "DoRegister");
		// Arguments alternate key then value; unlike login, the username goes in the form rather
		// than the URL.
		SetForm("username", username,"pwd",pwd,"mphone",mPhone,"tphone",tPhone,"qq",qq,"contact",contact,"address",address);
		// The callback, URL and form are all set before the scene is handed to the thread pool.
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {

		return new RegisterInforItems();
	}
}
