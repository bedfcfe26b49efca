/*
 * Finds the current process name by matching this process's pid against the running app processes
 * that ActivityManager reports.
 */
package com.ralbetec.android.browser.core.util;

import android.app.ActivityManager;
import android.content.Context;

public class AndroidUtils {

  /**
   * 获取当前进程的名字
   */
  public static String getCurrentProcessName(Context context) {
    // Returns null for a null context, a missing service, no matching pid, or any exception while
    // querying.
    if (context == null) return null;
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null) {
      try {
        // getRunningAppProcesses is called twice, once for the null check and again for the loop,
        // so each call queries the service.
        if (manager.getRunningAppProcesses() != null) {
          for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            // The first entry whose pid equals Process.myPid() wins.
            if (processInfo.pid == android.os.Process.myPid()) {
              return processInfo.processName;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

}
