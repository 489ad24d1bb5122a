/*
 * Starts the advertisement request: doScene stores the callback, sets targetUrl from the Ad and
 * GetNewsColumn parts, and runs the scene on ThreadPoolUtils, with CreateJsonItems supplying the
 * reply parser.
 */
package com.galnovik.signaltraveltheworld;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetAdvertOnscene extends NomalJsonSceneBase {

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetNewBookCityAdvetOnsence();
	}

	public void doScene(OnSceneCallBack onSceneCallBack) {
		SetCallBack(onSceneCallBack);
		targetUrl = UrlFactory.GetNewsUrl("Ad","GetNewsColumn");
		ThreadPoolUtils.execute(this);
	}

}
