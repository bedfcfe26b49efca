/*
 * Hashes text as UTF-8 bytes, or raw bytes, with MessageDigest. It returns an empty string instead
 * of throwing on null text or a missing algorithm.
 */
package com.ralbetec.jalnoren.network.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为32位小写十六进制
 */
public class MD5 {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String md5(String data) {
        // Null text gives an empty string, not the digest of empty input.
        if (data == null) {
            return "";
        }
        return md5(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first, so byte 0xA5 becomes 'a' then '5'. Masking with
                // 0x0f removes the sign extension that >> leaves on negative bytes.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
