package com.galnovik.http.util;

import android.app.Dialog;
import android.content.Context;

import com.galnovik.tools.LoadingDialog;

/**
 * The one modal progress dialog of the app; dialog is the one shown last, for the caller to dismiss.
 */
public class ConnectDialog {

	/**
	 * Only the latest dialog is kept here; dismiss one before showing the next.
	 */
	public static Dialog dialog;

	public static void showDialog(Context context) {
		LoadingDialog loadingDialog = new LoadingDialog(context);
		dialog = loadingDialog;
		loadingDialog.showProgressDialog();
	}

	public static void showDialog(Context context, String msg) {
		LoadingDialog loadingDialog = new LoadingDialog(context);
		dialog = loadingDialog;
		loadingDialog.showProgressDialog(msg);
	}
}
