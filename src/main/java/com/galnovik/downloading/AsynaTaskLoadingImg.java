/*
 * Downloads an image from a URL on a background thread, caches it as a file on external storage,
 * and shows it in an ImageView. doInBackground first looks for a cached file named from the URL.
 * If there is none, it streams the response into that file while counting bytes, then decodes the
 * file. The byte count and percentage are kept in fields that onProgressUpdate reads on the UI
 * thread. onPostExecute shows the bitmap or, when it is null, the default image resource.
 */
package com.galnovik.downloading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.tools.Tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsynaTaskLoadingImg extends AsyncTask<String, Intent, Bitmap> {
	private ImageView imageView;
	private ProgressBar progressBar;
	private TextView showStrProgress;
	private int progress;
	private int byteSzie;
	private Context context;
	private int defaultImage;
	public AsynaTaskLoadingImg(ImageView imageView,ProgressBar progressBar,TextView showStrProgress,Context context,int defaultImage ) {
		this.imageView=imageView;
		progress=0;
		byteSzie=0;
		this.progressBar=progressBar;
		this.showStrProgress=showStrProgress;
		this.context=context;
		this.defaultImage=defaultImage;
	}
	/**
	 * This resolves to the nested OnDownlaodCellBackLinster declared below, which shadows the
	 * top-level interface of the same name in this package.
	 */
	OnDownlaodCellBackLinster onDownlaodCellBackLinster;
	public void setOnDownlaodCellBackLinster(OnDownlaodCellBackLinster onDownlaodCellBackLinster){
		this.onDownlaodCellBackLinster=onDownlaodCellBackLinster;
	}
	@Override
	protected void onPreExecute() {
			super.onPreExecute();
	}
	@Override
	protected Bitmap doInBackground(String... params) {
		InputStream is=null;
		Bitmap  bitmap=null;
		// Only params[0], the URL, is used; the cache file sits under mYmagImage/ in
		// Tool.getSdcardRootDir(), named by Tool.getTextChar of the URL.
		File file = new File(Tool.getSdcardRootDir()+"mYmagImage/"+Tool.getTextChar(params[0])); 
	      if(file.exists()){
	    	  // A cached file that fails to decode yields null, so onPostExecute falls back to the
	    	  // default image.
	    	  bitmap = BitmapFactory.decodeFile(file.getPath());
	    	  if(bitmap==null){
	    		  bitmap=null;
	    		  
	    	  } else {
	    		  Log.e("------------------111------我读取的是缓存文件--","--------------");
			}
	      }
	      else{
	            // Creates the cache directory on first use.
	            if(!file.getParentFile().exists()) file.getParentFile().mkdirs();  
	            try {
					// The empty file is created before connecting; an IOException during the
					// download deletes it again so that a later run downloads it anew.
					file.createNewFile();
					URL url = new URL(params[0]);// 访问路径
					Log.e("-----111------"+params[0], "------------");
					 HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();  
					 urlcon.setConnectTimeout(500);// 设置超时时间  
					 long size = urlcon.getContentLength();// 得到档案大小  
					 Log.e("--------------ss---11-"+size, "-----------");
					 if(progressBar!=null){
						 progressBar.setMax((int)size);
					 }
					 is=urlcon.getInputStream();
					 // Mode rwd writes each chunk through to storage, and writing starts at offset
					 // 0 of the freshly created file.
					 RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
					 byte[] data=new byte[1024];
					 int index=0;
					 while((index=is.read(data))!=-1){
						 accessFile.write(data, 0, index);
						 byteSzie+=index;
						 // This is the percentage of the reported content length; for example, 512
						 // of 2048 bytes gives 25.
						 progress=(int)((float)byteSzie/size*100);
						 // Called with no values, so onProgressUpdate reads byteSzie and progress
						 // from the fields instead.
						 publishProgress();
					 }
					 is.close();
					 accessFile.close();
					 bitmap = BitmapFactory.decodeFile(file.getPath());
					 Log.e("----------------------下载王城--","--------------");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					file.delete();
				}
	    	  
	      }
		return bitmap;
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onProgressUpdate(Intent... values) {
		if(progressBar!=null&&showStrProgress!=null){
			// The bar's maximum was set to the content length, so it takes the raw byte count
			// while the text shows the percentage.
			progressBar.setProgress(byteSzie);
			showStrProgress.setText(progress+"%");
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if(result==null){
			imageView.setBackgroundResource(defaultImage);
		}
		else{
			imageView.setImageBitmap(result);
		}
		super.onPostExecute(result);
	}

	public interface OnDownlaodCellBackLinster{
		void getSuccessResult(boolean flag);
		void getFailResult(boolean flag);
	}

}
