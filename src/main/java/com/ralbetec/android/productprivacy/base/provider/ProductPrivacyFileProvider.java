/*
 * Androidx FileProvider subclass that logs at info level when created, then runs the standard
 * provider setup.
 */
package com.ralbetec.android.productprivacy.base.provider;

import android.util.Log;

import androidx.core.content.FileProvider;

public class ProductPrivacyFileProvider extends FileProvider {

    private static final String TAG = "ProductPrivacyFileProvider";

    @Override
    public boolean onCreate() {
        Log.i(TAG,"onCreate");
        return super.onCreate();
    }
}
