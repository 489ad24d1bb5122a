/*
 * Requests the order page for one item. doScene sets the callback, builds the DoOrder URL from its
 * arguments and then hands this scene to the thread pool. CreateJsonItems supplies a DoOrderItems
 * to parse the reply.
 */
package com.galnovik.travel.book.logic;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoOrderScene extends NomalJsonSceneBase {
	public static final String TAG ="DoOrderScene";
	public void doScene(OnSceneCallBack onSceneCallBack,String news_id,String agency_id,
			String uid,String border,String type,String tocken){
		this.SetCallBack(onSceneCallBack);
		// Appending an empty string turns a null argument into the text null; type is sent as
		// info_type and the token as tockus.
		this.targetUrl = UrlFactory.GetNewsUrl("Data", "DoOrder", "news_id", news_id+"","agency_id",agency_id+"","uid",uid+"","border",border+"","info_type",type+"","tockus",tocken);
		ThreadPoolUtils.execute(this);
	}
	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new DoOrderItems();
	}

}
