/*
 * Loads a local picture file scaled toward a target size. One background thread decodes the file,
 * optionally writes it out again as a JPEG, and posts the bitmap with its path to the main thread.
 * All callers share one instance and therefore one queue.
 */
package com.galnovik.http.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes a picture file of the phone off the main thread, scaled down to about the given size,
 * and hands it (null when unreadable) to the callback on the main thread.
 */
public class NativeImageLoader {

	/**
	 * Built when the class loads, so getInstance needs no locking.
	 */
	private static NativeImageLoader mInstance = new NativeImageLoader();
	/**
	 * A single thread decodes requests one at a time, in the order they were made.
	 */
	private ExecutorService mImageThreadPool = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so every callback runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	public void loadNativeImage(String path, Point mPoint, NativeImageCallBack mCallBack) {
		// A null savePath skips the file write.
		loadNativeImageAndSaveToPath(path, mPoint, null, mCallBack);
	}

	/** Also writes the scaled picture as a JPEG to savePath. */
	public void loadNativeImageAndSaveToPath(final String path, final Point mPoint,
			final String savePath, final NativeImageCallBack mCallBack) {
		mImageThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// mPoint's x and y must be above zero, because they divide the image size below.
				final Bitmap bitmap = decodeThumbBitmapForFile(path, mPoint.x, mPoint.y);
				if (bitmap != null && savePath != null) {
					try {
						FileOutputStream out = new FileOutputStream(savePath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The path comes back with the bitmap so a caller with several loads
						// pending can tell which picture arrived.
						mCallBack.onImageLoader(bitmap, path);
					}
				});
			}
		});
	}

	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// For a 4000×3000 file and a 400×400 target, max(10, 7) is 10, which the decoder rounds
		// down to 8, giving 500×375. An image smaller than the target yields 0, which is raised to
		// 1.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth / viewWidth,
				options.outHeight / viewHeight));
		options.inJustDecodeBounds = false;
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	public interface NativeImageCallBack {
		public void onImageLoader(Bitmap bitmap, String path);
	}
}
