/*
 * Sends a password-change request: the user id and token go into the URL, the old and new
 * passwords into the form, and the scene then runs on the thread pool, with replies parsed as
 * DoUpdatePasswordItems.
 */
package com.galnovik.more;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

/**
 * 发送修改密码请求
 * 
 * 
 */

public class DoUpdatePasswordScenes extends NomalJsonSceneBase {
	private String TAG = "DoUpdatePassword";

	public void doScene(OnSceneCallBack callBack, String userid, String oldpwd,
			String pwd, String tockus) {
		SetCallBack(callBack);
		this.targetUrl = UrlFactory.GetNewsUrl("Data", "DoUpdatePassword",
				"userid", "" + userid, "tockus", tockus);
		// Concatenating with "" turns a null password into the text "null" instead of a null
		// value.
		SetForm("oldpwd", "" + oldpwd, "pwd", "" + pwd);
		// 密码在请求体中，不写入日志
		Log.e(TAG, "DoUpdatePassword request");
		// Queued last so that the callback, URL and form are all set before the scene runs.
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new DoUpdatePasswordItems();
	}
}
