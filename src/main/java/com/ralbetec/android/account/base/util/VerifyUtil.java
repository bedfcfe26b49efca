package com.ralbetec.android.account.base.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks account input before it is sent to the server.
 */
public class VerifyUtil {

    private static final Pattern EMAIL = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");

    /**
     * Whether the text is an e-mail address.
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
