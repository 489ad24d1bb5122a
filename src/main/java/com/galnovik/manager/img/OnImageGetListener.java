package com.galnovik.manager.img;

import android.graphics.Bitmap;

/**
 * 按照url获取到图片的回调接口 
 *
 */
public interface OnImageGetListener {
	/**
	 * 获取到图片，如果没获取到bitmap为null
	 * @param url 图片资源的url
	 * @param bitmap 返回的图片，如果为null，是一个没有网络加载失败
	 * @param data 需要传入的参数，可以为null，主要用于activity调用时在getimg里面用来区分是哪个ui需要使用，可以这样做findviewbyId
	 */
	public void OnGetImg(String url,Bitmap bitmap,Object data);
}
