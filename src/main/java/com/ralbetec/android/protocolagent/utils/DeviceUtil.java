/*
 * Static device queries on the module context from BBModuleManager. startTime is process-wide
 * state set once by markStartTime. getDeviceInfo packs build, screen and memory values into one
 * JSON string.
 */
package com.ralbetec.android.protocolagent.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ralbetec.android.base.BBModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts games ask for: start time, memory, screen size, battery, model.
 */
public class DeviceUtil {

    /**
     * 0 means markStartTime has not run yet.
     */
    private static long startTime = 0L;

    /**
     * Keeps the first call's time.
     */
    public static void markStartTime() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getTotalMemoryMb() {
        ActivityManager activityManager = (ActivityManager) BBModuleManager.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Bytes to MiB; for example, 4294967296 bytes give 4096.
        return memoryInfo.totalMem / (1024L * 1024L);
    }

    public static float getScreenDiagonalInches() {
        DisplayMetrics metrics = BBModuleManager.getContext().getResources().getDisplayMetrics();
        // Each axis in inches is its pixels over its dots per inch. For 1080×2400 at 420 dpi that
        // is about 2.57 and 5.71, giving a diagonal near 6.27.
        double widthInches = metrics.widthPixels / (double) metrics.xdpi;
        double heightInches = metrics.heightPixels / (double) metrics.ydpi;
        return (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }

    /**
     * Battery level from 0 to 1; -1 when the battery state is unknown.
     */
    public static float getBatteryLevel() {
        // With a null receiver, registerReceiver registers nothing and only returns the sticky
        // battery intent.
        Intent battery = BBModuleManager.getContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1f;
        }
        // For example, a level of 45 on a scale of 100 gives 0.45.
        return level / (float) scale;
    }

    public static String getDeviceInfo() {
        DisplayMetrics metrics = BBModuleManager.getContext().getResources().getDisplayMetrics();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("sdkInt", Build.VERSION.SDK_INT);
            jsonObject.put("screenWidth", metrics.widthPixels);
            jsonObject.put("screenHeight", metrics.heightPixels);
            jsonObject.put("density", metrics.density);
            jsonObject.put("ram", getTotalMemoryMb());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
