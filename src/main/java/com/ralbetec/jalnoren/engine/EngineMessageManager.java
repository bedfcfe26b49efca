/*
 * Receives messages sent up from the game layer through sendMessage and routes them by key.
 * gameStatus goes to the registered status handlers, openProtocol goes to a single protocol
 * handler, commonAction goes to CommonActionHelper, and any other key goes to a custom message
 * manager. Each result is logged, and a null result becomes an empty string. Receiving a
 * gameStatus message marks the engine as started, and from then on a newly added status handler
 * gets engineStart at once.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.engine.template.CustomMessageManager;
import com.ralbetec.jalnoren.engine.template.GameStatusHandler;
import com.ralbetec.jalnoren.engine.template.ICommonActionHandler;
import com.ralbetec.jalnoren.engine.template.ICustomMessageManager;
import com.ralbetec.jalnoren.engine.template.IGameStatusHandler;
import com.ralbetec.jalnoren.engine.template.IProtocolHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EngineMessageManager {
    static String TAG = "EngineMessage";
    public static final String EVENT_ACTION_COMMON = "commonAction";
    public static final String EVENT_OPEN_PROTOCOL = "openProtocol";
    public static final String EVENT_GAME_STATUS = "gameStatus";
    /**
     * Copy-on-write lets handlers be added or removed while dispatchGameStatus is iterating,
     * without a ConcurrentModificationException.
     */
    private static List<IGameStatusHandler> gameStatusHandlerList = new CopyOnWriteArrayList<>();
    private static ICustomMessageManager customMessageHandler;
    private static IProtocolHandler protocolHandler;
    /**
     * Set on the first gameStatus message and never cleared in this class, so handlers registered
     * later still learn that the engine has started.
     */
    private static boolean isEngineStarted;

    public static void addGameStatusHandler(GameStatusHandler gameStatusHandler) {
        // A handler already in the list by equals is ignored, so adding it twice does not make it
        // notified twice.
        if (gameStatusHandler != null && !gameStatusHandlerList.contains(gameStatusHandler)) {
            gameStatusHandlerList.add(gameStatusHandler);
            if (isEngineStarted) {
                gameStatusHandler.engineStart();
            }
        }
    }

    private static String dispatchCustomMessage(String key, String value) {
        try {
            if (customMessageHandler == null) {
                // With no custom handler installed, the shared CustomMessageManager instance takes
                // the message.
                return CustomMessageManager.getInstance().dispatchMessage(key, value);
            } else {
                return customMessageHandler.dispatchMessage(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String dispatchGameStatus(String value) {
        // The flag is set before the empty check, so it flips even when no handler is registered.
        isEngineStarted = true;
        if (gameStatusHandlerList == null || gameStatusHandlerList.size() == 0) {
            return null;
        }
        try {
            for (IGameStatusHandler gameStatusHandler : gameStatusHandlerList) {
                if (gameStatusHandler == null) {
                    continue;
                }
                gameStatusHandler.gameStatus(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null, so sendMessage answers a gameStatus message with an empty string.
        return null;
    }

    private static String dispatchMessage(String key, String value) {
        // Null or empty keys are logged and dropped before any routing happens.
        if (TextUtils.isEmpty(key)) {
            EngineLogHelper.printLog(TAG, "收到游戏层发送的消息:key = null");
            return null;
        }
        String ret;

        // Computed once and reused in both the received-message log line and the result log line.
        String desc = getDesc(key, value);
        EngineLogHelper.printLog(TAG,
                "收到游戏层发送的消息:" + desc
                , "key=" + key
                , "value=" + value);

        if (TextUtils.equals(EVENT_GAME_STATUS, key)) {
            ret = dispatchGameStatus(value);
        } else if (TextUtils.equals(EVENT_OPEN_PROTOCOL, key)) {
            ret = dispatchProtocol(value);
        } else if (TextUtils.equals(EVENT_ACTION_COMMON, key)) {
            ret = CommonActionHelper.dispatch(value);
        } else {
            ret = dispatchCustomMessage(key, value);
        }
        EngineLogHelper.printLog(TAG, desc + "处理结果"
                , "key=" + key
                , "value=" + value,
                "结果：" + ret);
        return ret;
    }

    private static String dispatchProtocol(String value) {
        try {
            if (protocolHandler != null) {
                return protocolHandler.dispatchProtocol(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Labels messages for the log: openProtocol gets a routing label, gameStatus maps its known
     * status codes to readable names, and everything else gets the custom-message label.
     */
    private static String getDesc(String key, String value) {
        if (TextUtils.equals(EVENT_OPEN_PROTOCOL, key)) {
            return "路由";
        }

        if (!TextUtils.equals(EVENT_GAME_STATUS, key)) {
            return "自定义消息";
        }
        switch (value) {
            case "100":
                return "游戏释放完成";
            case "0":
                return "游戏引擎启动";
            case "1":
                return "游戏加载完成";
            case "2":
                return "开始游戏";
            case "10":
                return "触发退出游戏";
            case "11":
                return "游戏通关请求退出";
            case "12":
                return "游戏通关";
            case "13":
                return "游戏暂停";
            default:
                return "自定义消息";

        }
    }

    public static void removeCommonActionHandler(String actionType) {
        CommonActionHelper.removeCommonActionHandler(actionType);
    }

    public static void removeGameStatusHandler(GameStatusHandler gameStatusHandler) {
        if (gameStatusHandler == null) {
            return;
        }
        gameStatusHandlerList.remove(gameStatusHandler);
    }

    /**
     * Public entry point for game-layer messages; it never returns null.
     */
    public static String sendMessage(String key, String value) {
        String res = dispatchMessage(key, value);
        if (res == null) {
            res = "";
        }
        return res;
    }

    /**
     * Global fallback handler, used when no per-type handler gives an answer.
     */
    public static void setCommonActionHandler(ICommonActionHandler handler) {
        CommonActionHelper.setCommonActionHandler(handler);
    }

    /**
     * Per-action-type handler; a second registration for the same type replaces the first.
     */
    public static void setCommonActionHandler(String actionType, final ICommonActionHandler action) {
        CommonActionHelper.setCommonActionHandler(actionType, action);
    }

    /**
     * Setting null makes custom messages fall back to CustomMessageManager.getInstance().
     */
    public static void setCustomMessageHandler(ICustomMessageManager handler) {
        customMessageHandler = handler;
    }

    public static void setProtocolHandler(IProtocolHandler protocolHandler) {
        EngineMessageManager.protocolHandler = protocolHandler;
    }

}
