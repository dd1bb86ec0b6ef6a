/*
 * Holds the SDK's string constants, each set to its own name as an opaque token, so code that
 * reads one gets a fixed, readable label. Being compile-time constants, they are copied into the
 * code that uses them. StringDecoder.decode returns any of them unchanged. The class has no state
 * and needs no order of calls.
 */
package com.kt.SimpleLogin.simplelogin_lib;

/**
 * 인코딩된 문자열 상수 (plain stand-in for the SDK's missing piece).
 * The SDK keeps its own strings encoded; their values are not part of this code and are not
 * reconstructed here: each constant holds its own name as an opaque token (the two date patterns
 * quoted, so SimpleDateFormat takes the token as literal text).
 */
class EncodedStrings {
    /**
     * Every token equals the name of its constant, so no two constants share a value and any
     * printed value shows which constant it came from.
     */
    static final String AUTH_HEADER_LABEL = "AUTH_HEADER_LABEL";
    static final String AUTH_HEADER_NAME = "AUTH_HEADER_NAME";
    static final String AUTH_SCHEME = "AUTH_SCHEME";
    static final String CHARSET = "CHARSET";
    static final String CIPHER_TRANSFORMATION = "CIPHER_TRANSFORMATION";
    static final String CLIENT_TAG = "CLIENT_TAG";
    static final String CONNECTOR_TAG = "CONNECTOR_TAG";
    static final String CRYPTO_TAG = "CRYPTO_TAG";
    static final String DETAIL_KEY = "DETAIL_KEY";
    static final String DIGEST_ALGORITHM = "DIGEST_ALGORITHM";
    static final String DIGEST_PROVIDER = "DIGEST_PROVIDER";
    static final String EXTRA_KEY = "EXTRA_KEY";
    static final String IDENTITY_DEVICE_LABEL = "IDENTITY_DEVICE_LABEL";
    static final String IDENTITY_PLAIN_LABEL = "IDENTITY_PLAIN_LABEL";
    static final String IDENTITY_RESPONSE_LABEL = "IDENTITY_RESPONSE_LABEL";
    /**
     * The single quotes make SimpleDateFormat read the whole pattern as literal text. Formatting
     * any date therefore yields ID_DATE_PATTERN without the quotes and never a date field, and
     * parsing accepts only that exact text.
     */
    static final String ID_DATE_PATTERN = "'ID_DATE_PATTERN'";
    static final String INFO_KEY = "INFO_KEY";
    static final String KEY_ALGORITHM = "KEY_ALGORITHM";
    /**
     * Quoted for the same reason as ID_DATE_PATTERN, so formatting any date gives
     * KEY_DATE_PATTERN.
     */
    static final String KEY_DATE_PATTERN = "'KEY_DATE_PATTERN'";
    static final String LOGIN_DEVICE_LABEL = "LOGIN_DEVICE_LABEL";
    static final String LOGIN_RESPONSE_LABEL = "LOGIN_RESPONSE_LABEL";
    static final String LOG_TAG_PREFIX = "LOG_TAG_PREFIX";
    static final String MESSAGE_KEY = "MESSAGE_KEY";
    static final String OPTION_KEY = "OPTION_KEY";
    static final String RECOVERY_DEVICE_LABEL = "RECOVERY_DEVICE_LABEL";
    static final String RECOVERY_PLAIN_LABEL = "RECOVERY_PLAIN_LABEL";
    static final String RECOVERY_RESPONSE_LABEL = "RECOVERY_RESPONSE_LABEL";
    static final String REGISTER_ACCOUNT_LABEL = "REGISTER_ACCOUNT_LABEL";
    static final String REGISTER_DEVICE_LABEL = "REGISTER_DEVICE_LABEL";
    static final String REGISTER_NO_RESPONSE_LABEL = "REGISTER_NO_RESPONSE_LABEL";
    static final String REGISTER_OPTION_LABEL = "REGISTER_OPTION_LABEL";
    static final String REGISTER_PLAIN_LABEL = "REGISTER_PLAIN_LABEL";
    static final String REGISTER_RESPONSE_LABEL = "REGISTER_RESPONSE_LABEL";
    static final String REQUEST_HEADER_NAME = "REQUEST_HEADER_NAME";
    static final String REQUEST_HEADER_VALUE = "REQUEST_HEADER_VALUE";
    static final String REQUEST_LABEL = "REQUEST_LABEL";
    static final String RESPONSE_CODE_LABEL = "RESPONSE_CODE_LABEL";
    static final String RESULT_CODE_KEY = "RESULT_CODE_KEY";
    static final String SECRET_INDEX_FIELD = "SECRET_INDEX_FIELD";
    static final String SECRET_KEY_FIELD = "SECRET_KEY_FIELD";
    static final String TEST_SERVER_MESSAGE = "TEST_SERVER_MESSAGE";
}
