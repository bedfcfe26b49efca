/*
 * Loads the native library "bbc" once when the class initializes, and declares the native methods
 * that BBSignature calls for the signature check and the key lookups.
 */
package com.ralbetec.android.sign;

import android.content.Context;

public class SignatureVerify {

    /**
     * Callers can read this before calling the native methods below, which throw
     * UnsatisfiedLinkError when their library is not loaded.
     */
    public static boolean loaded = true;

    static {
        // loaded is set false when this call throws, including link errors.
        try {
            System.loadLibrary("bbc");
        } catch (Throwable e) {
            loaded = false;
            e.printStackTrace();
        }
    }

    public static native String decode(String src);

    public static native boolean checkSignatureNative(Context ctx);

    public static native String getSecretKey(Context context);

    public static native String getXXTeaKey(Context context);

    public static native String getADXXTeaKey(Context context);

    public static native String getADSecretKey(Context context);

    public static native String getCustomSecretKey(Context context, String secretKey);

    public static native String getCustomXXTeaKey(Context context, String secretKey);


    /** ********************************** callback ****************************************/

    public interface CallBack {

    }
}
