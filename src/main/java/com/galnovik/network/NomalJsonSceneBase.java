package com.galnovik.network;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A scene whose reply is one JSON object, parsed by the item of CreateJsonItems. Status 1 reaches
 * the callback's OnSuccess with the item, any other status its OnFailed with the reply's info; a
 * failed request gives OnFailed(-2, ...).
 */
public abstract class NomalJsonSceneBase extends NetSceneBase<BaseJsonItem> {

	/**
	 * Must be set before the scene runs, because both callbacks use it without a null check.
	 */
	OnSceneCallBack callBack;

	public void SetCallBack(OnSceneCallBack callBack) {
		this.callBack = callBack;
	}

	protected abstract BaseJsonItem CreateJsonItems();

	@Override
	protected BaseJsonItem doReceive(HttpEntity httpEntity) {
		BaseJsonItem item = CreateJsonItems();
		try {
			item.CreateFromJson(new JSONObject(EntityUtils.toString(httpEntity, "UTF-8")));
		} catch (Exception e) {
			// A reply that is not JSON reaches OnFailed with -1 and the exception text, not -2.
			item.status = -1;
			item.info = e.toString();
		}
		return item;
	}

	@Override
	protected void onSuccess(BaseJsonItem item) {
		if (item.status == 1) {
			callBack.OnSuccess(item, this);
		} else {
			callBack.OnFailed(item.status, item.info, this);
		}
	}

	@Override
	protected void onFailed(int status) {
		// fail() sets failure before it posts this, so it is never null here.
		callBack.OnFailed(status, failure.toString(), this);
	}
}
