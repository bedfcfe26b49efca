/*
 * Loads the Cocos2d-x native engine after configuring it with the app context, picking the library
 * source by region. Overseas builds load the bundled library. Other builds load only when
 * GameSoFileManager reports a downloaded library that passes its MD5 check, and they point the
 * config at that path first; otherwise nothing loads.
 */
package com.ralbetec.android.gameengine.library;

import android.text.TextUtils;

import com.ralbetec.android.gameengine.library.download.GameSoFileManager;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.jalnoren.cocos2dx.BBCocos2dxConfig;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

/**
 * cocos2dx引擎初始化模块
 */
public class Cocos2dxInitHelper {

    /**
     * cocos2dx 引擎是否加载失败
     */
    public static boolean dlopenFailed = false;

    /**
     * 是否使用了下载的so路径
     */
    private static boolean customSoPathUsed = false;

    /**
     * 初始化引擎
     */
    public static void initEngine() {
        BBCocos2dxConfig.init(ProjectHelper.getContext(), true);
        // 海外包直接加载内置引擎so
        if (GameSoFileManager.getInstance().isOverSeas()) {
            try {
                BBCocos2dxConfig.initCocos2dx();
            } catch (Throwable throwable) {
                // A load error whose message contains "dlopen failed" only sets dlopenFailed. Any
                // other error, including one with a null or empty message, is rethrown to the
                // caller.
                if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("dlopen failed")) {
                    dlopenFailed = true;
                } else {
                    throw throwable;
                }
            }
        } else {
            // 国内包需要从SO资源包中获取
            if (GameSoFileManager.getInstance().isSoFileReady()) {
                // 替换so路径
                customSoPathUsed = true;
                BBCocos2dxConfig.setCocos2dxSoPath(
                        BBPackManager.getInstance().getGameSoPath());
                try {
                    BBCocos2dxConfig.initCocos2dx();
                } catch (Throwable throwable) {
                    if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("dlopen failed")) {
                        dlopenFailed = true;
                    } else {
                        throw throwable;
                    }
                }
            }
        }
    }
}
