/*
 * Sets up the Cocos2d-x engine module. init stores the channel and debug flag in BBCocos2dxHelper
 * and registers BBCocos2dxModule's single instance with BBModuleManager. initCocos2dx then starts
 * the SDK, which reads that channel. The setters only forward values.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.engine.GameSpUtil;

public class BBCocos2dxConfig {
    public static void init(String channel) {
        BBCocos2dxConfig.init(channel, false);
    }

    public static void init(String channel, boolean debug) {
        BBCocos2dxHelper.init(channel, debug);
        // Both names map to the same singleton. If the first name is already registered, the
        // exception skips the second registration and is only printed. A repeat init still updates
        // the channel and debug flag.
        try {
            BBModuleManager.register("SDK_Cocos2dx", BBCocos2dxModule.getInstance());
            BBModuleManager.register("SDK_Engine", BBCocos2dxModule.getInstance());
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    public static void initCocos2dx() {
        BBCocos2dxHelper.initSDK();
    }

    public static void setSpFileName(String spFileName) {
        // TextUtils.isEmpty is true for null or a zero-length name, so either one leaves the
        // current preference file unchanged.
        if (!TextUtils.isEmpty(spFileName)) {
            GameSpUtil.setSp(spFileName);
        }
    }

    public static void setCocos2dxSoPath(String path) {
        BBCocos2dxHelper.setSoPath(path);
    }

    public static void setChannel(String channel) {
        BBCocos2dxHelper.setChannel(channel);
    }

    public static void setDebug(boolean isDebug) {
        BBCocos2dxHelper.setDebug(isDebug);
    }
}
