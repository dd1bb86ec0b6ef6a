package com.selrefen.android.mobilepay.util;

import android.util.Log;

/**
 * @class public class AppLog
 * @brief 앱 공통 로그 출력 Class (android.util.Log 로 보낸다)
 */
public class AppLog {

	private AppLog() {
	}

	/**
	 * android.util.Log rejects a null message, so null is written as "null".
	 */
	private static String text(String msg) {
		return String.valueOf(msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, text(msg));
	}

	public static void logWarning(String tag, String msg) {
		Log.w(tag, text(msg));
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, text(msg));
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, text(msg));
	}
}
