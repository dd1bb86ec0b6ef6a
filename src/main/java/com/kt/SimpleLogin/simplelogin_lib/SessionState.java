package com.kt.SimpleLogin.simplelogin_lib;

/**
 * SDK 세션 상태: 첫 호출 때 한 번 초기화되는 재시도/오류 횟수
 * The SDK's missing piece, written from what its callers use.
 */
class SessionState {

    static boolean initialized = false;

    static int retryCount = 0;

    static int errorCount = 0;
}
