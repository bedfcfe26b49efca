/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters. DownloadUtil
 * uses it to name audio and video files.
 */
package com.ralbetec.jalnoren.android.download.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static String toHexString(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (byte b : digest) {
            // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
            // "ff" instead of a long negative form.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String md5(String origin) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return toHexString(messageDigest.digest(origin.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
