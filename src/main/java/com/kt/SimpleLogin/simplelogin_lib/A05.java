package com.kt.SimpleLogin.simplelogin_lib;

/**
 * 인덱스별 암호화 키 (CryptoUtils 가 AesCipher 에 넘긴다)
 * The SDK's missing piece, written from what its callers use. The SDK's keys are not part of this
 * code and none is made up here: no key is held, so every cipher step of the SDK fails inside its
 * own try blocks and the SDK answers with its error results.
 */
class A05 {

    String getKey(int index) {
        return null;
    }
}
