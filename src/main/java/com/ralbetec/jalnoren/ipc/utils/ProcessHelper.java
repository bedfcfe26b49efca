/*
 * Finds the current process name by trying three sources in turn and returning the first one that
 * answers.
 */
package com.ralbetec.jalnoren.ipc.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The name of the process this code runs in.
 */
public class ProcessHelper {

    /**
     * From the platform on API 28+, else from the running-process list, else from
     * /proc/self/cmdline; "" when none gives it.
     */
    public static String getCurrentProcessName(Context context) {
        // Application.getProcessName exists only from API 28, so older versions go through the
        // fallbacks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    // Entries are matched by pid. If none matches or the lookup throws, the code
                    // falls through to reading the command line.
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // Only the first 256 bytes are read, so a longer name is cut off. If read returns -1,
            // end stays at 0 and the name is empty.
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // The command line is NUL-separated, so the process name is every byte before the
            // first zero.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
