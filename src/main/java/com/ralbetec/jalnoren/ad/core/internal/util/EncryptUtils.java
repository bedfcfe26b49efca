package com.ralbetec.jalnoren.ad.core.internal.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest and AES helpers of the ad core.
 */
public class EncryptUtils {

    /**
     * @return the upper-case hex MD5 of the text, "" for null
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Base64-decodes the data, then AES-decrypts it with the key and transformation; iv may be
     * null for modes without one.
     *
     * @return null when the input is empty or decryption fails
     */
    public static byte[] decryptBase64AES(byte[] data, byte[] key, String transformation, byte[] iv) {
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return null;
        }
        try {
            byte[] encrypted = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            if (iv == null || iv.length == 0) {
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            return null;
        }
    }
}
