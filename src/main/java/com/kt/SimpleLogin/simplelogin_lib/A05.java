package com.kt.SimpleLogin.simplelogin_lib;

/**
 * 인덱스별 암호화 키 (CryptoUtils 가 AesCipher 에 넘긴다)
 * The SDK's missing piece, written from what its callers use.
 */
class A05 {

    private static final String[] KEYS = {
            "k0AxR7m2Qw9sLp4Z", "k1BvT3n8Ue5rMq0Y", "k2CwU9o4Vf1sNr6X", "k3DxV5p0Wg7tOs2W",
            "k4EyW1q6Xh3uPt8V", "k5FzX7r2Yi9vQu4U", "k6GaY3s8Zj5wRv0T", "k7HbZ9t4Ak1xSw6S",
            "k8IcA5u0Bl7yTx2R", "k9JdB1v6Cm3zUy8Q", "kAKeC7w2Dn9aVz4P", "kBLfD3x8Eo5bWa0O"};

    String getKey(int index) {
        return KEYS[Math.abs(index) % KEYS.length];
    }
}
