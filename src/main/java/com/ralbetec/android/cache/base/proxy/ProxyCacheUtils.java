/*
 * Holds static helpers for the caching proxy; computeMD5 turns a string into a fixed-length hex
 * digest, which HttpProxyCacheServer uses as a cache name.
 */
package com.ralbetec.android.cache.base.proxy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the caching proxy.
 */
public class ProxyCacheUtils {

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String computeMD5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // "%02x" always writes two digits, so byte 10 gives "0a" and byte -1 gives "ff";
                // 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
