/*
 * Encrypts and decrypts UTF-8 text with AES through utilcodex EncryptUtils. encode returns Base64
 * text, and decode turns that text back using the same key.
 */
package com.ralbetec.android.util;

import java.nio.charset.StandardCharsets;

/**
 * AES (ECB, PKCS5 padding) over UTF-8 text, the cipher text carried as Base64.
 */
public class CodeAES {

    /**
     * The key's UTF-8 byte length, not its character count, must be a valid AES key size of 16, 24
     * or 32 bytes.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encode(String src, String key) {
        // ECB takes no initialisation vector, so null is passed for it.
        byte[] encrypted = com.blankj.utilcode.util.EncryptUtils.encryptAES2Base64(
                src.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8), TRANSFORMATION, null);
        return new String(encrypted, StandardCharsets.UTF_8);
    }

    public static String decode(String src, String key) {
        byte[] decrypted = com.blankj.utilcode.util.EncryptUtils.decryptBase64AES(
                src.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8), TRANSFORMATION, null);
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
