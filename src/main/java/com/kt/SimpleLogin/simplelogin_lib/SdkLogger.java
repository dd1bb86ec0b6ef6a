/*
 * Sends SDK messages to Log.d with a prefix made of the device log prefix, a server-mode marker,
 * the level and the app id. Messages whose level exceeds SdkUtils.getLogLevel() are skipped.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.util.Log;

class SdkLogger {

    /**
     * 로그 출력 처리
     * 레벨(lvl)에 따라 필터링 후 Android Log.d로 출력
     */
    static void log(String tag, String msg, int lvl) {

        String prefix = DeviceInfo.getInstance().getLogPrefix();
        String deviceHint = (SdkUtils.getServerMode() == 1) ? "[T]" : "[C]";

        prefix += deviceHint + lvl + " ";

		final String appId = "[" + AppState.appId + "] ";
		final String s= prefix + appId;

        if (lvl <= SdkUtils.getLogLevel()) {
            Log.d(StringDecoder.decode(EncodedStrings.LOG_TAG_PREFIX) + tag, s + msg);
        }
    }
}
