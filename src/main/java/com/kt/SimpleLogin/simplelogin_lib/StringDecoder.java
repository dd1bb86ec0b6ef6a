package com.kt.SimpleLogin.simplelogin_lib;

/**
 * 인코딩된 문자열 처리 (plain stand-in for the SDK's missing piece).
 * The SDK keeps its own strings encoded and no decoder is written here: both calls hand their
 * input on unchanged.
 */
class StringDecoder {

    static String decode(String encoded) {
        return encoded;
    }

    static String decode(char[] encoded) {
        return new String(encoded);
    }

    static String decodeValue(String encoded) {
        return encoded;
    }
}
