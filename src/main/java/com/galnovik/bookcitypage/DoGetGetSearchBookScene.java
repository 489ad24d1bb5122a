/*
 * Searches the magazine API by selection id, page and search text on the thread pool, and parses
 * the reply into GetGetSearchBookItems.
 */
package com.galnovik.bookcitypage;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetGetSearchBookScene extends NomalJsonSceneBase
{
	public static final String TAG = "DoGetSearchBookListNewsScene";

	public void doScene(OnSceneCallBack callback, String setlectID, int pageindex,
			String search)
	{
		SetCallBack(callback);
		// String concatenation turns a null search into the text "null" in the URL.
		targetUrl = UrlFactory.GetUrlMagazine("id", ""+setlectID,
				"pageindex", "" + pageindex,"search",""+search);
		ThreadPoolUtils.execute(this);
		
		Log.e(TAG, targetUrl);
		
	}

	@Override
	protected BaseJsonItem CreateJsonItems()
	{ 
		return new GetGetSearchBookItems();
	}

}
