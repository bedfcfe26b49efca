/*
 * Computes MD5 digests of strings and renders bytes as lowercase hexadecimal, two characters per
 * byte. Two encoders produce the same text: one uses string lookups after shifting negative bytes
 * into 0–255, the other uses nibble masks.
 */
package com.jalnoren.color.utils;

import com.jalnoren.color.utils.log.KidsLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * Indexed by nibble value, 0–15.
     */
    private final static char[] HEX_CHARS = new char[16];
    private final static String[] HEX_STRINGS = new String[16];
    static {
        HEX_CHARS[0] = '0';
        HEX_CHARS[1] = '1';
        HEX_CHARS[2] = '2';
        HEX_CHARS[3] = '3';
        HEX_CHARS[4] = '4';
        HEX_CHARS[5] = '5';
        HEX_CHARS[6] = '6';
        HEX_CHARS[7] = '7';
        HEX_CHARS[8] = '8';
        HEX_CHARS[9] = '9';
        HEX_CHARS[10] = 'a';
        HEX_CHARS[11] = 'b';
        HEX_CHARS[12] = 'c';
        HEX_CHARS[13] = 'd';
        HEX_CHARS[14] = 'e';
        HEX_CHARS[15] = 'f';

        HEX_STRINGS[0] = "0";
        HEX_STRINGS[1] = "1";
        HEX_STRINGS[2] = "2";
        HEX_STRINGS[3] = "3";
        HEX_STRINGS[4] = "4";
        HEX_STRINGS[5] = "5";
        HEX_STRINGS[6] = "6";
        HEX_STRINGS[7] = "7";
        HEX_STRINGS[8] = "8";
        HEX_STRINGS[9] = "9";
        HEX_STRINGS[10] = "a";
        HEX_STRINGS[11] = "b";
        HEX_STRINGS[12] = "c";
        HEX_STRINGS[13] = "d";
        HEX_STRINGS[14] = "e";
        HEX_STRINGS[15] = "f";
    }
    
    /**
     * 二进制转十六进制
     */
    public static String toHexString(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(byteToHex(b));
        }

        return sb.toString();
    }

    /**
     * 将单个字节转换成16进制字符串
     */
    private static String byteToHex(byte bByte) {
        //取高4位的数字转换
        int high = 0;
        //取低4位的数字转换
        int low = 0;
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. Example: -1 becomes 255,
        // giving high 15 and low 15, "ff"; 10 gives "0a".
        int num = bByte;
        if (num < 0) {
            num += 256;
        }
        high = (num) / 16;
        low = (num) % 16;
        return HEX_STRINGS[high] + HEX_STRINGS[low];
    }

    /**
     * MD5加密(UTF-8)
     */
    public static String md5Utf8(String content) {
        String retString = content;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest;
            // UTF-8 makes the digest independent of the device charset; the 16 digest bytes become
            // 32 hex characters.
            digest = md.digest(content.getBytes("UTF-8"));
            return toHexString(digest);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        // On failure, including a null content, the input is returned unchanged rather than a
        // hash.
        return retString;
    }

    /**
     * MD5加密(默认)
     */
    public static String md5Default(String content) {
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text may hash differently
            // from md5Utf8.
            md5.update(content.getBytes());
            return toHexChars(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            KidsLogUtil.logException(e);
        }
        // Reached only when MD5 is unavailable; a null content throws out of this method.
        return "";
    }

    public static String toHexChars(byte[] digest) {
        // Capacity is exactly two characters per byte.
        final StringBuilder sb = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            // Example: 0xAB gives 0xA0>>>4 = 10, 'a', then 0x0B = 11, 'b'.
            sb.append(HEX_CHARS[(digest[i] & 0xf0) >>> 4]);
            sb.append(HEX_CHARS[digest[i] & 0x0f]);
        }
        return sb.toString();
    }
}
