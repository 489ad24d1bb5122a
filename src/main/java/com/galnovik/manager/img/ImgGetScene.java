/*
 * Fetches one image over HTTP on the shared thread pool and reports it to an OnImageGetListener.
 * doScene records the listener, URL and caller data, then queues the scene. The base class then
 * calls doReceive to decode the response body, followed by onSuccess or onFailed.
 */
package com.galnovik.manager.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnovik.network.NetSceneBase;
import com.galnovik.network.ThreadPoolUtils;

import java.io.InputStream;

import org.apache.http.HttpEntity;

public class ImgGetScene extends NetSceneBase<Bitmap>{

	private static final String TAG = "ImgGetScene";
	
	Object privateData;
	
	OnImageGetListener listener;
	
	public ImgGetScene() {
		super(false);
	}

	public void doScene(OnImageGetListener listener,String url,Object privateData){
		this.listener = listener;
		this.privateData = privateData;
		this.targetUrl = url;
		ThreadPoolUtils.execute(this);
	}
	@Override
	protected void onFailed(int status) {
		if(listener != null){
			// On failure the listener is still called, with a null bitmap, so the caller can match
			// the result to its request by url or data.
			listener.OnGetImg(targetUrl, null, privateData);
		}
	}

	@Override
	protected Bitmap doReceive(HttpEntity httpEntity) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = httpEntity.getContent();
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			// 解码失败时返回null
		}
		return bitmap;
	}

	@Override
	protected void onSuccess(Bitmap result) {
		if(result != null && listener != null){
			listener.OnGetImg(targetUrl, result, privateData);
		}
	}

}
