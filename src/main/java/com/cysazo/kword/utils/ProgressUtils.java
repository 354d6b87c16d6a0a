/*
 * Shows a cancellable spinner ProgressDialog titled with the app name and launcher icon, passing
 * cancellation to the given listener, and returns it. closeProgress later dismisses it, but only
 * while it is still showing.
 */
package com.cysazo.kword.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cysazo.kword.R;

public class ProgressUtils {

	public static Dialog showProgress(Context context, String msg, DialogInterface.OnCancelListener listener) {
		ProgressDialog progressDialog = new ProgressDialog(context);

		progressDialog.setTitle("K词达人");
		progressDialog.setIcon(R.drawable.ic_launcher);

		progressDialog.setCancelable(true);

		progressDialog.setIndeterminate(false);

		// 设置进度条的形式为圆形转动的进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setMessage(msg);

		progressDialog.setOnCancelListener(listener);

		progressDialog.show();

		return progressDialog;
	}

	public static void closeProgress(Dialog progressDialog) {
		if (progressDialog.isShowing()) {

			progressDialog.dismiss();
		}
	}
}
