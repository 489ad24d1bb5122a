/*
 * Keeps one shared ImageManager, reachable through getInstance, which creates it on first request.
 */
package com.galnovik.manager.img;

import android.graphics.Bitmap;

public class ImageManager {

	static Bitmap flagbit,bitmap;
	
	static ImageManager instance;
	
	public ImageManager(){
		
		// Every construction, direct or through getInstance, replaces the shared instance with the
		// new object.
		instance = this;
	}
	
	public static ImageManager getInstance(){
		
		if(instance == null){
			instance = new ImageManager();
		}
		return instance;	
	}
}
