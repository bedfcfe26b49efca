/*
 * AES helpers that take the text and the key as strings, and getters that read keys from a
 * Context. getAesKey also takes a secret key string.
 */
package com.ralbetec.android.base.module;

import android.content.Context;

/**
 * The signature module's calls (registered as "signature").
 */
public interface ISignature {

    String decryptByAes(String src, String key);

    String encryptByAes(String src, String key);

    String getSecretKey(Context context);

    String getXXTeaKey(Context context);

    String getAesKey(Context context, String secretKey);
}
