/*
 * Callback through which a finished image fetch hands its result code to DownLoadService.
 */
package com.galnovik.down.face.sever;

import android.content.Context;

public interface AllInterfaces {
	public void onMessageRender(Context context,String code);
}
