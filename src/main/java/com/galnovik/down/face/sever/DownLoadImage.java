/*
 * Downloads each URL in a list to magImage/, in a file named by its MD5, on a background thread. A
 * URL whose file already exists is not fetched again. Each download goes through a
 * RandomAccessFile, and the byte count is turned into a percentage before each publishProgress.
 * onPostExecute only logs whether the result was null and cancels the task.
 */
package com.galnovik.down.face.sever;

import android.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.galnovik.down.face.MD5Security;
import com.galnovik.tools.Tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownLoadImage extends AsyncTask<ArrayList<String>, R.integer, List<Bitmap>> {
	/**
	 * byteSzie is a running total of the bytes written across every URL in the list.
	 */
	int byteSzie = 0;
	int progress = 0;
	private List<Bitmap> listMap = new ArrayList<Bitmap>();

	@Override
	protected List<Bitmap> doInBackground(ArrayList<String>... list) {
		ArrayList<String> imageList = list[0];
		for (int i = 0; i < imageList.size(); i++) {
			String imageString = imageList.get(i);// 获得urlkey
			File file = null;
			try {
				file = new File(Tool.getSdcardRootDir()+ "magImage/"+ MD5Security.md5(imageString));// 存在本地中name命名
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (file.exists()) {// 如果已经存在本地，就使用
				// The bitmap is dropped at once; decoding only checks that the cached file is a
				// readable image. An unreadable file ends the whole task with null.
				Bitmap map = BitmapFactory.decodeFile(file.getPath());
				if (map != null) {
					map = null;
				}else {
					return null;
				}
			} else {// 本地不存在,放入本地
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();// 创建文件夹
				}
				try {
					// The file exists, empty, before any byte arrives, so a failure from here on
					// leaves a file the exists() check above would accept. Both catch branches
					// delete it.
					file.createNewFile();// 创建文件
					URL url = new URL(imageList.get(i));// 下载
					HttpURLConnection httpURLConnection = (HttpURLConnection) url
							.openConnection();
					// Only connecting is bounded, at half a second; reads use the connection's
					// default timeout.
					httpURLConnection.setConnectTimeout(500);
					// This is -1 when the server sends no length.
					long total = httpURLConnection.getContentLength();
					InputStream is = httpURLConnection.getInputStream();
					RandomAccessFile randomAccessFile = new RandomAccessFile(
							file, "rwd");
					byte[] data = new byte[1024];
					int index = 0;
					while ((index = is.read(data)) != -1) {
						randomAccessFile.write(data, 0, index);
						byteSzie += index;
						// Casting to float avoids integer division. For example, 512 of 2048 bytes
						// gives 0.25 * 100 = 25.
						progress = (int) (((float) byteSzie) / total * 100);
						publishProgress();

					}
					is.close();
					randomAccessFile.close();

					Log.e("----------------------下载王城--", "--------------");
					if (i == imageList.size()) {
						return listMap;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					file.delete();
				} catch (IOException e) {
					// A file cut short would be taken for the picture next time, so it goes.
					e.printStackTrace();
					file.delete();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(R.integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(List<Bitmap> result) {
		if( result==null){
			Log.e("-------------我下载失败了------", "------------");
			cancel(true);
		}else{
			Log.e("-------------我下载陈宫了了", "------------");
			cancel(true);
		}
		super.onPostExecute(result);
	}
}
