/*
 * Holds the engine's process-wide static settings (channel, debug flag, native library path, touch
 * lock, lifecycle-thread flag) and performs SDK start-up. initSDK initialises Cocos2dxHelper,
 * PSNetwork and PSNative with the module manager's context, then saves the channel as the
 * BB_CHANNEL_ID user default, so init or setChannel has to run first. runOnUiThread routes work to
 * the main thread through a Handler on the main looper.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.android.base.BBModuleManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class BBCocos2dxHelper {
    public static final String TAG = "BBCocos2dx";
    private static String mChannel;
    private static boolean mDebug;
    private static boolean mLockGameTouch;
    private static String soPath;
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to true; this class only stores and returns it.
     */
    private static boolean lifeCycleOnUIThread = true;

    public static void init(String channel, boolean debug) {
        mChannel = channel;
        mDebug = debug;
    }

    public static void initSDK() {
        Cocos2dxHelper.init(getContext());
        PSNetwork.init(BBModuleManager.getContext());
        PSNative.init(BBModuleManager.getContext());
        // The debug flag picks which CallNative setter writes the channel. A channel set after
        // initSDK is not written again by this method.
        if (isDebug()) {
            CallNative.setUserDefaultWithoutVertify("BB_CHANNEL_ID", mChannel);
        } else {
            CallNative.setUserDefault("BB_CHANNEL_ID", mChannel);
        }
    }

    public static boolean isLockGameTouch() {
        return mLockGameTouch;
    }

    public static void lockGameTouch(boolean lock) {
        mLockGameTouch = lock;
    }

    protected static boolean isDebug() {
        return mDebug;
    }

    /**
     * 是否是安卓模拟器
     */
    public static final boolean isAndroidEmulator() {
        Log.d(TAG, "model=" + android.os.Build.MODEL);
        String product = android.os.Build.PRODUCT;
        Log.d(TAG, "product=" + product);
        boolean isEmulator = false;
        if (product != null) {
            // Example: PRODUCT "sdk" or "sdk_gphone_x86" gives true, "myphone" gives false, and a
            // null PRODUCT leaves the result false.
            isEmulator = product.equals("sdk") || product.contains("_sdk") ||
                    product.contains("sdk_");
        }
        Log.d(TAG, "isEmulator=" + isEmulator);
        return isEmulator;
    }

    public static Context getContext() {
        return BBModuleManager.getContext();
    }

    public static void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    public static void setChannel(String channel) {
        mChannel = channel;
    }

    public static String getSoPath() {
        return soPath;
    }

    public static void setSoPath(String path) {
        soPath = path;
    }

    public static boolean lifeCycleOnUIThread() {
        return lifeCycleOnUIThread;
    }

    public static void setLifeCycleOnUIThread(boolean lifeCycleOnUIThread) {
        BBCocos2dxHelper.lifeCycleOnUIThread = lifeCycleOnUIThread;
    }

    public static void runOnUiThread(Runnable runnable) {

        // When already on the main thread the runnable finishes before this returns; otherwise it
        // is queued and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
