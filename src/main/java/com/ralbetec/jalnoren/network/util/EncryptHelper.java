/*
 * Encrypts and decrypts strings according to an EncryptTypeEnum. XXTEA uses the caller's key over
 * UTF-8 bytes and carries ciphertext as single-line Base64. AES takes its key from BaseBB's
 * signature object instead of the key argument. NONE passes data through unchanged. Decryption of
 * XXTEA is lenient: input that does not look like Base64, or that fails to decrypt, comes back
 * unchanged. md5 delegates to the MD5 helper.
 */
package com.ralbetec.jalnoren.network.util;

import android.util.Base64;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;

import java.io.IOException;

/**
 * 描述：加密相关工具类
 */
public class EncryptHelper {
    public static String encrypt(EncryptTypeEnum encryptType, String key, String tempData) throws IOException {
        String data = tempData; // 定义临时字符串，最后防崩溃
        // XXTEA throws IOException on an empty key or a failed encryption. NONE returns tempData
        // as given. Enum values not handled here yield "".
        switch (encryptType) {
            case XXTEA:
                data = encryptXxtea(tempData, key);
                break;
            case AES:
                data = encryptAes(tempData, BaseBB.getSignature().getAesKey(BBModuleManager.getContext(), ""));
                break;
            case NONE:
                // 不加密，原样返回
                break;
            default:
                data = "";
                break;
        }

        return data;
    }

    public static String encryptAes(String data, String key) {
        return BaseBB.getSignature().encryptByAes(data, key);
    }

    public static String encryptXxtea(String tempData, String key) throws IOException {
        if (Utils.isEmptyValue(key)) {
            throw new IOException("encrypt XXTEA key is null");
        }
        String data;
        try {
            // Plaintext and key are taken as UTF-8 bytes. NO_WRAP keeps the Base64 output on one
            // line, and any failure is rethrown as IOException with the cause attached.
            byte[] result = XXTEA.encrypt(tempData.getBytes("UTF-8"), key.getBytes("UTF-8"));
            data = Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException("encrypt XXTEA failed", e);
        }
        return data;
    }

    public static String decrypt(EncryptTypeEnum encryptType, String key, String data) throws IOException {
        String result = "";
        // NONE returns the input unchanged; any other unhandled type falls through and yields "".
        switch (encryptType) {
            case XXTEA: {
                result = decryptXxtea(data, key);
                break;
            }
            case AES:
                result = decryptAes(data, BaseBB.getSignature().getAesKey(BBModuleManager.getContext(), ""));
                break;
            case NONE:
                result = data;
                break;
            default:
        }
        return result;
    }

    public static String decryptAes(String data, String key) {
        return BaseBB.getSignature().decryptByAes(data, key);
    }

    public static String decryptXxtea(String tempData, String key) throws IOException {

        if (Utils.isEmptyValue(key)) {
            throw new IOException("decrypt XXTEA key is null");
        }

        String data = tempData; // 定义临时字符串，最后防崩溃
        try {
            // Decryption runs only when isBase64 accepts the text. Otherwise, or on any exception,
            // the original string is returned, so plaintext input passes through unchanged.
            if (isBase64(data)) {
                byte[] raw = Base64.decode(data, Base64.NO_WRAP);
                data = new String(XXTEA.decrypt(raw, key.getBytes("UTF-8")), "UTF-8");
            }
        } catch (Exception ignored) {

        }
        return data;
    }


    /**
     * A shape check, not a full decode. The text must be non-blank, have a length that is a
     * multiple of 4, and contain only A–Z, a–z, 0–9, '+', '/' and '='. Where '=' appears is not
     * checked, so "abcd" and "ab=c" both pass, while "abc" fails on length.
     */
    private static boolean isBase64(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }

        // 4的倍数
        if (str.length() % 4 != 0) {
            return false;
        }
        char[] strChars = str.toCharArray();
        for (char c : strChars) {
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') ||
                    c == '+' || c == '/' || c == '=')) {
                return false;
            }
        }

        return true;
    }

    public static String md5(String data) {
        return MD5.md5(data);
    }


}
