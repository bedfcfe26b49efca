package com.ralbetec.jalnoren.engine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared engine state: the game config of the game being loaded, the graft type, and whether the
 * game waits behind a splash that must be ended before it starts.
 */
public class EngineHelper {

    private static String gameConfig;
    private static String graftType;
    private static boolean splashEnded = false;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread after the delay in milliseconds.
     */
    public static void delay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * A game status reported through the route (WorldRouteTable.gameStatus) goes the same way as
     * the engine's gameStatus message.
     */
    public static void gameStatus(int status) {
        EngineMessageManager.dispatchGameStatus(String.valueOf(status));
    }

    /**
     * The action string the game layer reads: {"actionType", "action", "params"}.
     */
    public static String createActionStr(String actionType, String action, String params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actionType", actionType);
            jsonObject.put("action", action);
            jsonObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Callbacks are addressed to the engine process only when an IPC authority is registered.
     */
    public static boolean multiProcessCallbackEnable() {
        return IPCHelper.hasAuthority();
    }

    public static void setGameConfig(String config) {
        gameConfig = config;
    }

    public static String getGameConfig() {
        return gameConfig;
    }

    /**
     * A grafted product (type set by the graft manager) starts with the game already loaded behind
     * its splash.
     */
    public static void setGraftType(String type) {
        graftType = type;
        splashEnded = false;
    }

    public static boolean needEndSplash() {
        return !TextUtils.isEmpty(graftType) && !splashEnded;
    }

    /**
     * Ends the splash once, then sends the start that was held back.
     */
    public static void checkEndSplash() {
        if (!needEndSplash()) {
            return;
        }
        splashEnded = true;
        EngineCallbackManager.startGame();
    }
}
