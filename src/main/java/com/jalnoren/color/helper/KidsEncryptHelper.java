package com.jalnoren.color.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.android.util.CodeAES;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;

import java.io.UnsupportedEncodingException;

/**
 * 加密/解密工具类
 */
public class KidsEncryptHelper {

    /**
     * 根据加密方式加密
     *
     * @param encryptTypeEnum 加密方式
     * @param key             加密密钥
     * @param str             需要加密的字符串
     * @return 加密后的字符串
     * @throws UnsupportedEncodingException
     */
    public static String encryptByType(EncryptTypeEnum encryptTypeEnum, String key, String str) throws UnsupportedEncodingException {
        String result = "";
        // A null encryptTypeEnum throws NullPointerException. Any enum value not listed returns an
        // empty string.
        switch (encryptTypeEnum) {
            case NONE:
                result = str;
                break;
            case XXTEA:
                result = encodeXxtea(str, key);
                break;
            case AES:
                result = encodeAes(str, key);
                break;
        }
        return result;
    }

    /**
     * 根据加密方式解密
     *
     * @param encryptTypeEnum 加密方式
     * @param key             解密密钥
     * @param str             需要解密的字符串
     * @return 解密后的字符串
     */
    public static String decryptByType(EncryptTypeEnum encryptTypeEnum, String key, String str) {
        String result = "";
        switch (encryptTypeEnum) {
            case NONE:
                result = str;
                break;
            case XXTEA:
                result = decodeXxtea(str, key);
                break;
            case AES:
                result = decodeAes(str, key);
                break;
        }
        return result;
    }

    /**
     * AES加密
     *
     * @param str 需要加密的字符串
     * @param key 加密密钥
     * @return 加密后的字符串
     */
    public static String encodeAes(String str, String key) {
        String result;
        try {
            // On any failure an unchecked exception is thrown instead of returning the plaintext.
            result = CodeAES.encode(str, key);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
        return result;
    }

    /**
     * 使用AES方式解密
     *
     * @param str 需要解密的字符串
     * @param key 解密密钥
     * @return 解密后的字符串
     */
    public static String decodeAes(String str, String key) {
        String result = str;
        try {
            // On an exception or an empty result, the input is returned as is.
            String decode = CodeAES.decode(str, key);
            if (!TextUtils.isEmpty(decode)) {
                result = decode;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 使用XXTEA方式加密
     *
     * @param str 需要加密的字符串
     * @param key 加密密钥
     * @return 加密后的字符串
     * @throws UnsupportedEncodingException
     */
    public static String encodeXxtea(String str, String key) throws UnsupportedEncodingException {
        String result;
        // Both text and key are encoded as UTF-8. NO_WRAP keeps the Base64 output on one line with
        // no line breaks.
        byte[] encrypt = XXTEA.encrypt(str.getBytes("UTF-8"), key.getBytes("UTF-8"));
        result = Base64.encodeToString(encrypt, Base64.NO_WRAP);
        return result;
    }

    /**
     * 使用XXTEA方式解密
     *
     * @param str 需要解密的字符串
     * @param key 解密密钥
     * @return 解密后的字符串
     */
    public static String decodeXxtea(String str, String key) {
        String result = str;
        try {
            // Input that fails the Base64 shape check, or fails to decrypt, is returned unchanged.
            if (isBase64(str)) {
                byte[] encrypt = Base64.decode(str, Base64.NO_WRAP);
                byte[] decrypt = XXTEA.decrypt(encrypt, key.getBytes("UTF-8"));
                result = new String(decrypt, "UTF-8");
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断字符串是否是base64字符串
     *
     * @param str 需要判断的字符串
     * @return true：是，false：否
     */
    public static boolean isBase64(String str) {
        // This checks shape only: the length must be a multiple of 4 and every character must be
        // in the standard alphabet. '=' is accepted in any position, and the URL-safe '-' and '_'
        // are rejected. Passing does not guarantee the decode succeeds.
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        if (str.length() % 4 != 0) {
            return false;
        }

        for (char ch : str.toCharArray()) {
            if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z') && (ch < '0' || ch > '9') && ch != '+' && ch != '/' && ch != '=') {
                return false;
            }
        }
        return true;
    }


}
