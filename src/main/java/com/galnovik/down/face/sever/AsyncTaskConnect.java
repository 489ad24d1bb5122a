/*
 * Fetches one URL with a GET on a background thread and saves the body under images/, in a file
 * named by the URL's MD5. The outcome is kept in code: "1" for success, "2" for a non-200 reply
 * and "0" for an I/O failure. onPostExecute hands code to the AllInterfaces callback on the main
 * thread. DownLoadService creates one task per image and queues the next image after each
 * callback.
 */
package com.galnovik.down.face.sever;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galnovik.down.face.MD5Security;
import com.galnovik.tools.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncTaskConnect extends AsyncTask<String, Void, InputStream> {
	private Context context;
	private InputStream is;
	/**
	 * The value starts as success and is only overwritten on failure.
	 */
	private String code = "1";
	private AllInterfaces af;
	private SharedPreferences sp;
	private SharedPreferences.Editor et;
	public boolean isSafe = true;
	public String periouds = "";
	private String InterfaceAPI;
	private String pageid;
	public String request;

	private static final int READ_TIMEOUT_MILLIS = 30000;
	private static final int CONNECTION_TIMEOUT_MILLIS = 15000;

	public AsyncTaskConnect(Context context) {
		this.context = context;
	}

	public AsyncTaskConnect(Context context, AllInterfaces af, String periouds) {
		this.context = context;
		this.af = af;
		this.periouds = periouds;
		// The "TravelWorld" preferences are the same file DownLoadService keeps book states in.
		sp = context.getSharedPreferences("TravelWorld",context.MODE_PRIVATE);
		et = sp.edit();
	}

	@Override
	protected InputStream doInBackground(String... params) {
		// params[0] is the image URL and params[1] the book index, as DownLoadService.request()
		// passes them.
		InterfaceAPI = params[0];
		pageid = params[1];
		StringBuffer sb = new StringBuffer();
		sb.append(params[0]);
		try {
			URL url = new URL(sb.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(READ_TIMEOUT_MILLIS);
			conn.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.connect();
			safeBookIndex();

			int returnCode = conn.getResponseCode();
			// Only a 200 reply is saved; any other status writes nothing and reports "2".
			if (returnCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				myRead(is);
				is.close();
			} else {// 其他错误
				code = "2";
			}
		} catch (IOException e) {
			// MalformedURLException is an IOException, so a bad URL lands here along with timeouts
			// and refused connections.
			code = "0";
		}
		return is;
	}

	private void safeBookIndex() {
	}

	// 后台处理结束调用，UI主线程可以更新
	@Override
	protected void onPostExecute(InputStream result) {

		super.onPostExecute(result);
		// This runs on the main thread, so the service can change its queue here without locking.
		af.onMessageRender(context,code);

	}

	/**
	 * 将下载内容保存为本地图片
	 */
	private void myRead(InputStream inputStream) {
		File image = null;
		try {
			// The file name is the MD5 of the URL plus ".jpg", which is the same path
			// DownLoadService.request() checks to skip images already cached. The page is written
			// beside it and takes that name only when whole, so a copy cut off, even by the
			// process ending, never stands there.
			File page = new File(Tool.getSdcardRootDir() + "images/" + MD5Security.md5(InterfaceAPI) + ".jpg");
			image = new File(page.getPath() + ".part");
			FileOutputStream write = new FileOutputStream(image);
			// The copy goes 1 KB at a time until read returns -1 at end of stream.
			byte[] buff = new byte[1024];
			while (true) {
				int hasRead = inputStream.read(buff);
				if (hasRead <= 0) {
					break;
				}
				write.write(buff, 0, hasRead);
			}
			inputStream.close();
			write.close();
			image.renameTo(page);
		} catch (Exception e) {
			// "0" makes DownLoadService mark the book paused and broadcast a stop.
			code = "0";
			// The partial file is removed.
			if (image != null) {
				image.delete();
			}
			e.printStackTrace();
		}
	}

	/**
	 * @return 页面InputStream
	 */
	public InputStream getRequest() {
		return is;
	}
}
