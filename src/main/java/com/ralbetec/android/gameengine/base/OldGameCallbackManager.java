package com.ralbetec.android.gameengine.base;

import com.ralbetec.jalnoren.engine.EngineLogHelper;
import com.ralbetec.jalnoren.engine.OldEngineCallbackManager;

/*
 * 旧版的游戏回调接口
 */
public class OldGameCallbackManager {

    /**
     * Name and key are both MEMBER_CENTER_CALLBACK, and the message is close.
     */
    public static void closeMemberCenter() {
        sendNamedCallback("MEMBER_CENTER_CALLBACK", "MEMBER_CENTER_CALLBACK", "close");
    }


    /**
     * 发送游戏回调 一个参数 老接口
     *
     * @param message 回调内容
     */
    public static void sendGameCallback(final String message) {
        OldEngineCallbackManager.gameCallback(message);
    }

    /**
     * 相对于老接口的统一回调 带name，key 和一个参数
     *
     * @param message 回调内容
     */
    public static void sendNamedCallback(String name, String key, final String message) {
        // Logged before it is sent. The other two senders do not log.
        EngineLogHelper.printLog("EngineCallback-旧版规则","给游戏层发送消息：","name = "+name,"key = "+key,"callback = "+message);
        OldEngineCallbackManager.gameCallback(name, key, message);
    }

    /**
     * 相对于老接口的统一回调  带key 和一个参数
     *
     * @param key     回调的key
     * @param message 回调内容
     */
    public static void sendKeyedCallback(final String key, final String message) {
        // The leading 2 is passed to the engine as it is.
        OldEngineCallbackManager.gameCallback(2, key, message);
    }


}
