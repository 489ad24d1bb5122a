/*
 * Adapter that feeds a Gallery one full-size ScalebleImageView per image URL held in mItems. Each
 * view is loaded through Universal Image Loader, from a local file under the images/ folder when
 * that file exists and from the URL itself otherwise. The local file name comes from
 * MD5Security.md5 of the URL. The inner ImageLoadingListener drives the activity's shared progress
 * layout: it shows the layout when a load starts and hides it when the load completes, fails or is
 * cancelled, and it sets the view's scale type at each step.
 */
package com.galnovik.travelgency;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.down.face.MD5Security;
import com.galnovik.onsceneCallback.ProgressDialogCallback;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.galnovik.picture.flow.ScalebleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter implements  ProgressDialogCallback{
	/**
	 * Progress reports from ProgressDialogCallback are accepted and ignored, so no state changes
	 * here.
	 */
	@Override
	public void onMessageRender(float allsize, float currentsize) {
		
	}

	private Activity context;
	private ProgressDialog dialog;
	/**
	 * getView replaces this with a new, empty list on every call.
	 */
	public ArrayList<ScalebleImageView> imageViews;

	boolean isNotifyDataSetChanged;

	/**
	 * Stores the flag and redraws the gallery whatever value is passed; calls are synchronized on
	 * the adapter.
	 */
	public synchronized void setNotifyDataSetChanged(boolean isNotifyDataSetChanged) {
		this.isNotifyDataSetChanged = isNotifyDataSetChanged;
		notifyDataSetChanged();
	}

	/**
	 * Image URLs in display order; it is null until setData, and getCount then reports 0.
	 */
	private List<String> mItems;
	/**
	 * Only the view built by the latest getView call is held here; each call overwrites it.
	 */
	private ScalebleImageView image;
	private Bitmap bitmap = null;
	boolean isdownImage = true;
	boolean isdownEnd = true;

	ImageSize targetSize = new ImageSize(600, 1200);

	public GalleryAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * The caller's list is kept by reference, so later changes to it appear after the next
	 * refresh.
	 */
	public void setData(List<String> data) {
		mItems = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mItems != null) ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change if setData reorders
		// the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		imageViews = new ArrayList<ScalebleImageView>();

		// Every image gets the same progress layout from the hosting activity, so any load that
		// starts shows it and any load that ends hides it.
		LinearLayout progressbar_directorydetails = (LinearLayout) context.findViewById(R.id.progressbar_directorydetails);

		// convertView is never reused; each call builds a fresh view.
		image = new ScalebleImageView(context);

		image.loadingView = progressbar_directorydetails;

		// -1 is MATCH_PARENT, so each image fills the gallery in both directions.
		Gallery.LayoutParams lparm = new Gallery.LayoutParams(-1, -1);
		image.setLayoutParams(lparm);
		String item = mItems.get(position);
		// A null URL leaves a blank view that carries only the position tag.
		if (item != null) {
			image.setTag(item);
			String Imagepath = Tool.getSdcardRootDir() + "images/";
			String imagefilepath = "";

			boolean isExists = false;
			File file = null;
			// If building the name throws, isExists stays false and the image is fetched from the
			// URL.
			try {
				imagefilepath = Imagepath + MD5Security.md5(item) + ".jpg";

				file = new File(imagefilepath);
				isExists = file.exists();
				Log.e("imagefilepath", imagefilepath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Prefer the locally cached copy when it exists
			if (isExists) {
				try {

					String diskpath = "file://" + imagefilepath;
					ImageLoader.getInstance().displayImage(diskpath, new ImageViewAware(image), BtAPP.getInstance().getTravelDetailOption(),
							new ImageLoadingListener());

				} catch (Exception e) {
					Toast.makeText(context, "文件错误！", Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					ImageLoader.getInstance().displayImage(item, new ImageViewAware(image), BtAPP.getInstance().getTravelDetailOption(),
							new ImageLoadingListener());

				} catch (Exception e) {
					Toast.makeText(context, "文件不存在！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// The URL tag set above is replaced here, so callers reading the tag get the Integer
		// position.
		image.setTag(position);
		return image;
	}

	/**
	 * When index is 0 the loop never runs and only System.gc() is called; otherwise the bitmap
	 * field, when set, is recycled.
	 */
	public void clearMemarry(int index, ImageView image) {
		for (int i = 0; i < index; i++) {

			if (i != index && bitmap != null)
				bitmap.recycle();

		}
		System.gc();
	}

	/**
	 * Builds an indeterminate, cancelable ProgressDialog on the activity, keeps it in dialog and
	 * shows it right away.
	 */
	public void ff(){
		dialog=new ProgressDialog(context);
		dialog.setTitle("加载提示！");
		dialog.setIndeterminate(true);
		dialog.setMessage("奔命加载中...");
		dialog.setCancelable(true);
		
		dialog.show();
	}
	class ImageLoadingListener extends SimpleImageLoadingListener {
		/**
		 * Acts only on a ScalebleImageView whose loadingView is set: it applies the scale type
		 * first, then makes the progress layout visible and unfocusable.
		 */
		private void ShowLoading(View view, Boolean isFitCenter) {
			if (view != null) {
				if (view instanceof ScalebleImageView) {
					ScalebleImageView img = (ScalebleImageView) view;
					if (img.loadingView != null) {
						if (isFitCenter) {
							img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						} else {
							img.setScaleType(ImageView.ScaleType.MATRIX);
						}

						img.loadingView.setVisibility(View.VISIBLE);
						img.loadingView.setFocusable(false);
					}
				}
			}

		}

		/**
		 * Mirrors ShowLoading: it hides the progress layout, makes it focusable again and then
		 * applies the scale type.
		 */
		private void HideLoading(View view, Boolean isFitCenter) {
			if (view != null) {
				if (view instanceof ScalebleImageView) {
					ScalebleImageView img = (ScalebleImageView) view;
					if (img.loadingView != null) {
						img.loadingView.setVisibility(View.GONE);
						img.loadingView.setFocusable(true);
						if (isFitCenter) {
							img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						} else {
							img.setScaleType(ImageView.ScaleType.MATRIX);
						}
					}
				}
			}

		}


		@Override
		public void onLoadingStarted(String imageUri, View view) {
			ShowLoading(view, false);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Only a failed load switches the view to CENTER_INSIDE; start, success and cancel all
			// use MATRIX.
			HideLoading(view, true);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			HideLoading(view, false);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			HideLoading(view, false);
		}
	}
}
