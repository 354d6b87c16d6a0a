/*
 * Writes and reads string values in one private SharedPreferences file named by SHARED_ID; the
 * other constants are key names for values kept there.
 */
package com.cysazo.kword.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtils {

	public static final String TIMES = "times";
	public static final String LASTTIME = "lasttime";
	public static final String SHARED_ID = "kword";
	public static final String PERBOOKCODE = "bookcode";
	public static final String ERROR = "error";
	public static final String PRO = "pro";

	/**
	 * commit writes to disk synchronously and returns a success flag, which is ignored here.
	 */
	public static void addToSharedPreferences(Context context,
			String sharedName, String sharedValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(sharedName, sharedValue);
		// 提交修改
		editor.commit();
	}

	/**
	 * Returns defaultValue when the key is absent; a key stored with a non-string type makes
	 * getString throw ClassCastException.
	 */
	public static String getValueOfSharedPreferences(Context context,
			String sharedName, String defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_ID, Context.MODE_PRIVATE);
		return sharedPreferences.getString(sharedName, defaultValue);
	}
}
