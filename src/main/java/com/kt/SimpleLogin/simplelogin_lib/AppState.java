package com.kt.SimpleLogin.simplelogin_lib;

/**
 * SDK 를 호출한 앱의 정보
 * The SDK's missing piece, written from what its callers use.
 */
class AppState {

    // 호출한 앱 ID
    static String appId = "";

    // 1 이면 결과 메시지를 SDK 의 메시지 표(MessageCodes)에서, 아니면 서버 응답에서 가져온다
    static int messageMode = 1;
}
