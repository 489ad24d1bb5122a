package com.galnovik.network;

import org.json.JSONObject;

/**
 * Answer of an UploadUtils post, on the posting thread.
 */
public interface OnUploadCallBack {

	/** The reply, when its status is 1. */
	void onSuccess(JSONObject jsonObject);

	/** The reply, when its status is not 1. */
	void onFailureCallback(JSONObject jsonObject);

	/** The post failed or its reply was not JSON. */
	void onFailure();

	/** There is no network. */
	void OnFailHasNetError();
}
