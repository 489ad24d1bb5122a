/*
 * Stand-in for afinal's FinalBitmap (an image loader that cannot be had here): only the members the
 * app calls. It hands each picture on to universal-image-loader, which the app sets up in BtAPP.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	private DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public FinalBitmap configLoadfailImage(int resId) {
		options.showImageOnFail(resId);
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		options.showImageOnLoading(resId);
		return this;
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.build());
	}
}
