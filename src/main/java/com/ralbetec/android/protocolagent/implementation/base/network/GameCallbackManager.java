/*
 * Sends event callbacks to the game engine side. Unity messages go through a reflective call to
 * UnityPlayer.UnitySendMessage. Cocos2d-x events are logged and then handed to
 * CallNative.cocos2dCallback. Every send catches any Exception and prints its stack trace, so a
 * failed callback does not throw back into the caller.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.android.base.util.L;

/**
 * 向 Unity 与 Cocos2dx 游戏侧发送回调。
 */
public class GameCallbackManager {


    // region 游戏回调方法

    /**
     * 通过反射调用 UnityPlayer.UnitySendMessage，向 Unity 发送消息
     */
    public static void sendUnityMessage(String type, String message) {
        try {
            String mUnityPlayerClass = "com.unity3d.player.UnityPlayer";
            String unitySendMessageMethodName = "UnitySendMessage";
            String gameObjectName = "NativePluginEventHandler";
            // Arguments follow UnitySendMessage's order: first the target game object, then type
            // as the method name on that object, then the message string.
            Object[] unitySendMessageMethodParameters = {gameObjectName, type, message};
            ReflectUtil.invokeStaticMethod(mUnityPlayerClass, unitySendMessageMethodName, unitySendMessageMethodParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry that only forwards to dispatchCocosCallback; the keyed variant below forwards
     * to the private keyed dispatch method.
     */
    public static void sendCocosCallback(String eventType) {
        dispatchCocosCallback(eventType);
    }

    public static void sendCocosCallbackWithKey(String eventType, String key, String obj) {
        dispatchCocosCallbackWithKey(eventType, key, obj);
    }


    public static void dispatchCocosCallback(String name) {
        String message = "cocos2dx 回调：" + "name = " + name;
        L.log(message);
        try {
            // Only Exception subclasses are caught here; an Error raised by the native call still
            // propagates.
            CallNative.cocos2dCallback(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dispatchCocosCallbackWithKey(String name, String key, String callback) {
        String message = "cocos2dx 回调：" + "name = " + name + ", key = " + key + ", callback = " + callback;
        L.log(message);
        try {
            CallNative.cocos2dCallback(name, key, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion
}
