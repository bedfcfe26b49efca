/*
 * Converts a file to a content URI through androidx FileProvider. The authority is the package
 * name plus .ProductPrivacyFileProvider, and the context comes from AppUtils.
 */
package com.ralbetec.android.productprivacy.base.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class UriUtils {

    public static Uri toContentUri(File file) {
        String authority = getContext().getPackageName() + ".ProductPrivacyFileProvider";
        return FileProvider.getUriForFile(getContext(), authority, file);
    }

    private static Context getContext() {
        return AppUtils.getContext();
    }

}
