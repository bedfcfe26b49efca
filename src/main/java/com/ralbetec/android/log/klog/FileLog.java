package com.ralbetec.android.log.klog;

/**
 * Declares no members, and KLog's printing never goes through it.
 */
public class FileLog {
}
