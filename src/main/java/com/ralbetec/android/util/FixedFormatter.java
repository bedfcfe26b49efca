package com.ralbetec.android.util;

import android.content.Context;
import android.text.format.Formatter;

public class FixedFormatter {

    /**
     * A byte count as text in units of 1000 (kB, MB...), as the system's file size formatter
     * shows it.
     */
    public static String formatFileSize(Context context, long sizeBytes) {
        return Formatter.formatFileSize(context, sizeBytes);
    }
}
