package com.kt.SimpleLogin.simplelogin_lib;

/**
 * 서비스 URL, 경로 및 요청 키 상수 (plain stand-in for the SDK's missing piece).
 * The SDK's server addresses and request keys are kept encoded and are not part of this code: each
 * constant holds its own name as an opaque token, so the SDK reaches no server (the sign-in service
 * is not rebuilt) and answers with its own error results.
 */
class EndpointsBase {

    // 연결/읽기 제한 시간(초)
    static final int TIMEOUT_SECONDS = 10;

    static final String TEST_SERVER_URL = "TEST_SERVER_URL";
    static final String ALTERNATE_SERVER_URL = "ALTERNATE_SERVER_URL";
    static final String DEFAULT_SERVER_URL = "DEFAULT_SERVER_URL";
    static final String LOGIN_PATH = "LOGIN_PATH";
    static final String REGISTER_PATH = "REGISTER_PATH";
    static final String RECOVERY_PATH = "RECOVERY_PATH";
    static final String IDENTITY_PATH = "IDENTITY_PATH";
    static final String DATA_KEY = "DATA_KEY";
    static final String TIMESTAMP_KEY = "TIMESTAMP_KEY";
    static final String VERSION_KEY = "VERSION_KEY";
    static final String REGISTER_DATA_KEY = "REGISTER_DATA_KEY";
    static final String RECOVERY_DATA_KEY = "RECOVERY_DATA_KEY";
    static final String CLEAR_FLAG_KEY = "CLEAR_FLAG_KEY";
}
