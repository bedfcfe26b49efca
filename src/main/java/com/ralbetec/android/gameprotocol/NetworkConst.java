/*
 * Returns base URLs for several backend services. Each getter picks a development or a production
 * address from the static isDebug flag. The flag is read on every call, so changing it affects all
 * later lookups. getDynamicMatrixDataHost also lets the running game engine rewrite its production
 * host.
 */
package com.ralbetec.android.gameprotocol;

import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;

/**
 * 额外的网络地址配置
 */
public class NetworkConst {
    // 为 true 时返回开发环境地址
    public static boolean isDebug = false;

    public static String getMatrixDataHost() {
        // The production value ends with a trailing slash, while getMatrixDataCnHost returns the
        // same host without one. Callers that append paths get different joins depending on which
        // getter they use.
        return isDebug ? "https://matrixdataapi.development.platform.appvendor.example" : "https://matrixdataapi-cn.appvendor.example/";
    }

    public static String getCreativeWorldHost() {
        return isDebug ? "https://creativeworldapi.development.platform.studiohost.example" : "https://creativeworldapi.studiohost.example";
    }

    public static String getMatrixDataCnHost() {
        return isDebug ? "https://matrixdataapi.development.platform.appvendor.example" : "https://matrixdataapi-cn.appvendor.example";
    }

    /**
     * In debug mode this always returns the development host and skips the engine. Otherwise the
     * engine from BBGameEngineHelper may substitute a host through switchDynamicHost. With no
     * engine, the fixed production host is returned.
     */
    public static String getDynamicMatrixDataHost() {
        if (isDebug) {
            return "https://matrixdataapi.development.platform.appvendor.example";
        }
        IGameEngine gameEngine = BBGameEngineHelper.getGameEngine();
        return gameEngine != null ? gameEngine.switchDynamicHost("https://matrixdataapi.appvendor.example") : "https://matrixdataapi.appvendor.example";
    }

    public static String getPinyinHost() {
        return isDebug ? "https://new-pinyin.dev.appvendor.example" : "https://new-pinyin.appvendor.example";
    }

    public static String getBabyCourseHost() {
        // The development hosts here and in getBabyWorldHost use http, while their production
        // hosts use https.
        return isDebug ? "http://babycoursepackageapi.development.platform.appvendor.example" : "https://babycoursepackageapi.appvendor.example";
    }

    public static String getTabletopGameHost() {
        return isDebug ? "https://tabletopgameapi.development.platform.appvendor.example" : "https://tabletopgameapi.appvendor.example";
    }

    public static String getBabyWorldHost() {
        return isDebug ? "http://babyworldapi.development.platform.appvendor.example" : "https://babyworldapi.appvendor.example";
    }

}
