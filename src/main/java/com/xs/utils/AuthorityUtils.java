/*
 * Checks a runtime permission. On API 23 and later it asks ContextCompat, and below that level it
 * reports every permission as held.
 */
package com.xs.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class AuthorityUtils {
    /**
     * 判断是否有某项权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any result other than PERMISSION_DENIED counts as granted.
            return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED;
        } else {
            // Both branches return true, so below API 23 the permission string does not affect the
            // result.
            if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
                return true;
            } else {
                return true;
            }

        }
    }
}
