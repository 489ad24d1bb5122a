/*
 * Requests the bank card data of one account. The callback and the "GetBankCard" URL built from
 * the uid are set before the scene is queued, and the reply is parsed into GetBankCardItems.
 */
package com.galnovik.personal.center.logic;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.personal.center.model.GetBankCardItems;

public class GetBankCardScene extends NomalJsonSceneBase {

	public static final String TAG = "GetBankCardScene";
	
	public void doScene(OnSceneCallBack callback,String accountID) {
		SetCallBack(callback);
		targetUrl = UrlFactory.GetNewsUrl("Data", "GetBankCard","uid","" + accountID);
		// The callback and URL are set first because the pooled task reads them when it runs.
		ThreadPoolUtils.execute(this);

		Log.e(TAG, targetUrl);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetBankCardItems();
	}

}
