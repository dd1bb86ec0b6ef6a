package com.kt.SimpleLogin.simplelogin_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * SDK 공용 처리: 단말/사용자 정보 저장(SharedPreferences), 네트워크 확인, 서버 설정
 * The SDK's missing piece, written from what its callers use.
 */
class SdkUtils {

    private static final String PREF = "SIMPLE_LOGIN_SDK";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    // 0 상용 서버, 1 테스트 서버
    static int getServerMode() {
        return 0;
    }

    static boolean isAlternateServer() {
        return false;
    }

    // 이 레벨 이하의 로그만 출력
    static int getLogLevel() {
        return 1;
    }

    // 앱별 인증 값: 이 코드에 없는 값이므로 비워 둔다
    static String getAuthSecret(String appId) {
        return "";
    }

    static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 저장된 단말 번호가 지금 단말과 같으면 같은 사용자
    static boolean isSameUser(Context ctx) {
        return DeviceInfo.getDeviceNumber().equals(prefs(ctx).getString("deviceNumber", ""));
    }

    // 처음 실행이면 지금 단말 번호를 저장
    static void initDevice(Context ctx) {
        if (!prefs(ctx).contains("deviceNumber")) {
            prefs(ctx).edit().putString("deviceNumber", DeviceInfo.getDeviceNumber()).commit();
        }
    }

    static String getDeviceId(Context ctx) {
        return prefs(ctx).getString("deviceId", "");
    }

    static String createDeviceId(Context ctx) {
        String id = UUID.randomUUID().toString().replace("-", "");
        prefs(ctx).edit().putString("deviceId", id).commit();
        return id;
    }

    static String getUserId(Context ctx) {
        return prefs(ctx).getString("userId", "");
    }

    static void saveUserId(Context ctx, String id) {
        prefs(ctx).edit().putString("userId", id).commit();
    }

    static void saveLoginState(Context ctx) {
        prefs(ctx).edit().putBoolean("loggedIn", true).commit();
    }

    static void clearUserData(Context ctx) {
        prefs(ctx).edit().remove("userId").commit();
    }

    static void clearLoginState(Context ctx) {
        prefs(ctx).edit().remove("loggedIn").commit();
    }

    // 이용 제한 여부: 기본값(제한 없음)
    static boolean isRestricted(Context ctx) {
        return false;
    }

    static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(date);
    }
}
