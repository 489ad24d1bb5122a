package com.galnovik.network;

/**
 * Answer of a scene, on the main thread: the parsed reply when its status is 1, else the status
 * and info of the reply (-2 when the request itself failed).
 */
public interface OnSceneCallBack {

	/**
	 * data is the item of CreateJsonItems, which the caller casts back.
	 */
	void OnSuccess(Object data, NetSceneBase netScene);

	void OnFailed(int status, String info, NetSceneBase netScene);
}
