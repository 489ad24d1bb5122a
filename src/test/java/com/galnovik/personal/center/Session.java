package com.galnovik.personal.center;

import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;

/** Test helper: logs a user of the server stand-in in, as LoginActivity does. */
class Session {

	/** The user of stubs/server/data/account.json, with bank cards and coupons. */
	static LoginItem logIn() {
		StandIn.start();
		Answer a = new Answer();
		new DoLoginScenes().doScene(a, "lvxing", "123456");
		LoginItem me = ((LoginItems) a.await().data).item;
		AccountManager.getinstance().SaveInfo(me.userid, me.username, "123456", me.usertype, me.tockus);
		return me;
	}
}
