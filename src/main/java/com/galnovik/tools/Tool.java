package com.galnovik.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Network, storage and text helpers shared by the screens.
 */
public class Tool {

	/** Whether a network connection is up. */
	public static boolean isConn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Offers the network settings when there is no connection. */
	public static void setNetworkMethod(final Context context) {
		new AlertDialog.Builder(context).setTitle("网络设置提示")
				.setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Percent-encodes the characters of a URL that are not plain ASCII, and spaces. */
	public static String encodeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 127) {
				sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The app's folder on the storage card, ending with "/". */
	public static String getSdcardRootDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/TravelWorld/";
	}

	/** A file name for a URL: its letters and digits. */
	public static String getTextChar(String url) {
		return url.replaceAll("[^0-9a-zA-Z]", "");
	}

	public static boolean isExistsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static void isSdCardDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("没有检测到存储卡！").setPositiveButton("确定", null)
				.show();
	}

	/** A title's text size (sp) for the screen's width in pixels: larger on wider screens. */
	public static float accordingTophoneResolutionSetTextSize_2(int screenWidth) {
		return screenWidth < 480 ? 18 : screenWidth < 720 ? 20 : 22;
	}

	/** The width of a column label: a fifth of the screen, more for long titles. */
	public static int sumTextLenght(String text, int screenWidth) {
		return Math.max(screenWidth / 5, text.length() * screenWidth / 16);
	}
}
