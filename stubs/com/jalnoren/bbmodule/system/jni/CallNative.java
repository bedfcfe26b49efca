// Stand-in for the Cocos2d-x engine's native bridge (libcocos2dcpp, not served by any registry):
// no native game runs, so messages to the game are logged and user defaults are kept in memory.
package com.jalnoren.bbmodule.system.jni;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallNative {
    private static final String TAG = "CallNative";
    private static final Map<String, String> userDefaults = new ConcurrentHashMap<>();

    public static void postNotification(String name) {
        Log.d(TAG, "notification " + name);
    }

    public static void setUserDefault(String key, String value) {
        if (key != null && value != null) {
            userDefaults.put(key, value);
        }
    }

    public static void setUserDefaultWithoutVertify(String key, String value) {
        setUserDefault(key, value);
    }

    public static void cocos2dCallback(String name) {
        Log.d(TAG, "callback " + name);
    }

    public static void cocos2dCallback(String name, String value) {
        Log.d(TAG, "callback " + name + " value=" + value);
    }

    public static void cocos2dCallback(String name, String key, String callback) {
        Log.d(TAG, "callback " + name + " key=" + key + " callback=" + callback);
    }

    public static void commonGameCallback(String actionValue) {
        Log.d(TAG, "common callback " + actionValue);
    }
}
