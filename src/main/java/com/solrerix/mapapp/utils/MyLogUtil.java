/*
 * Sends messages to Logcat under one fixed tag, at either error or debug level.
 */
package com.solrerix.mapapp.utils;

import android.util.Log;

public class MyLogUtil {
	/**
	 * 打印错误级别的消息到LogCat中
	 */
	public static void showMsg(String message) {
		Log.e("ExampleCo", message);
	}
	public static void showMsgD(String message) {
		Log.d("ExampleCo", message);
	}
}
