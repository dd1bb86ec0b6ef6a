package com.kt.SimpleLogin.simplelogin_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 단말 정보 (싱글턴): 단말 번호와 로그 머리말
 * The SDK's missing piece, written from what its callers use.
 */
class DeviceInfo {

    private static DeviceInfo instance;

    private static String deviceNumber = "";

    static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    // 단말의 ANDROID_ID, 없으면 한 번 만들어 저장해 둔 ID
    void init(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences pref = ctx.getSharedPreferences("SIMPLE_LOGIN_SDK", Context.MODE_PRIVATE);
            id = pref.getString("generatedDeviceNumber", "");
            if (id.length() == 0) {
                id = UUID.randomUUID().toString().replace("-", "");
                pref.edit().putString("generatedDeviceNumber", id).commit();
            }
        }
        deviceNumber = id;
    }

    static String getDeviceNumber() {
        return deviceNumber;
    }

    String getLogPrefix() {
        return "[" + deviceNumber + "]";
    }
}
