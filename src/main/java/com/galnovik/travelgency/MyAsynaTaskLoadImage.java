/*
 * AsyncTask that puts one image into an ImageView, using a cache file under magImage/ named by
 * MD5Security.md5 of the URL. On a cache hit the file is decoded at reduced size and posted to the
 * view, then the task cancels itself. On a miss the URL is downloaded into that file and null is
 * returned, so the default drawable shows until a later run finds the file. onPostExecute sets the
 * view and sends message 1001 to the given handler.
 */
package com.galnovik.travelgency;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.galnovik.down.face.MD5Security;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyAsynaTaskLoadImage extends AsyncTask<String, Intent, Bitmap> {
	private ImageView imageView;
	Context context;
	private Handler handler;

	public MyAsynaTaskLoadImage(ImageView imageView, Context context, Handler handler) {
		this.imageView = imageView;
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		Log.e("------------下载中。。-----", "------------------");
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		File file = null;
		try {
			file = new File(Tool.getSdcardRootDir() + "magImage/" + MD5Security.md5(params[0]));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (file.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inSampleSize 2 halves each side: a 1200x800 file decodes to 600x400, a quarter of
			// the pixels.
			opts.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
			Log.e("------------------------我读取的是缓存文件--", "--------------");
			// The view is changed on its own thread, never on this worker.
			if (bitmap == null) {
				imageView.post(new Runnable() {
					public void run() {
						imageView.setImageResource(R.drawable.downbgdefault);
					}
				});
				bitmap = null;
			} else {
				final Bitmap cached = bitmap;
				imageView.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(cached);
					}
				});
				// A cancelled task gets onCancelled instead of onPostExecute, so cache hits never
				// send 1001 and the posted bitmap is not overwritten by the default drawable.
				cancel(true);
			}
		} else {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			try {
				// The empty file is created before the download, and both catch blocks delete it
				// if the download fails.
				file.createNewFile();
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(8000);
				InputStream inputStream = conn.getInputStream();
				// Mode "rwd" writes each chunk's content to storage synchronously.
				RandomAccessFile fos = new RandomAccessFile(file, "rwd");
				byte[] buffer = new byte[1024 * 10];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					// No values are passed, and onProgressUpdate does nothing beyond its
					// superclass.
					publishProgress();
				}
				inputStream.close();
				fos.close();
				Log.e("------------------------我读xiazai wangcheng存文件--", "--------------");

			} catch (MalformedURLException e) {

				e.printStackTrace();
				file.delete();

			} catch (IOException e) {

				// A file cut short would be taken for the picture next time, so it goes.
				e.printStackTrace();
				file.delete();
			}
		}

		return bitmap;
	}

	@Override
	protected void onProgressUpdate(Intent... progress) {
		super.onProgressUpdate(progress);

	}

	/**
	 * Runs only for uncancelled tasks, which here means downloads, so result is null and the
	 * default drawable is shown.
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		} else {
			imageView.setImageResource(R.drawable.downbgdefault);
		}
		handler.sendEmptyMessage(1001);
		cancel(true);
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		Log.e("我已近结束了-----------------------", "-------");
	}
}
