package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.EncryptUtils (utilcodex), for the members this project calls.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static java.lang.String encryptMD5ToString(java.lang.String data) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(data);
    }
    public static java.lang.String encryptMD5ToString(byte[] data) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(data);
    }
}
