/*
 * Routes a JSON action string from the game layer to a handler. A handler registered for the
 * parsed action type in a concurrent map is tried first, and the single global handler answers
 * when none is registered or the registered one returns null. CommonAction pulls the action,
 * params and callbackName fields out of the string, and an action with an empty action field skips
 * the map and goes straight to the global handler.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.engine.template.ICommonActionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonActionHelper {
    private static ICommonActionHandler mCommonActionHandler;
    //相同的actionType只会同时存在一个回调
    private static Map<String, ICommonActionHandler> commonActionHandlerMap = new ConcurrentHashMap<>();

    protected static String dispatch(String actionStr) {
        String ret = null;
        CommonAction action = new CommonAction(actionStr);
        // Empty or unparseable input leaves the action field null, so available() is false and
        // only the global handler is consulted.
        if (action.available() && commonActionHandlerMap != null) {
            ICommonActionHandler handler = commonActionHandlerMap.get(action.action);
            if (handler != null) {
                ret = handler.action(action.action, action.params, action.callbackName);
            }
        }
        if (ret == null) {
            ret = dispatchCommonAction(action);
        }
        return ret;
    }

    private static String dispatchCommonAction(CommonAction action) {
        // With no global handler the result is an empty string, never null.
        if (mCommonActionHandler == null) {
            return "";
        }
        String ret;
        if (action == null) {
            ret = mCommonActionHandler.action(null, null, null);
        } else {
            ret = mCommonActionHandler.action(action.action, action.params, action.callbackName);
        }
        return ret;
    }

    /**
     * Removing a type that was never registered changes nothing.
     */
    protected static void removeCommonActionHandler(String actionType) {
        if (commonActionHandlerMap != null) {
            commonActionHandlerMap.remove(actionType);
        }
    }

    protected static void setCommonActionHandler(ICommonActionHandler handler) {
        mCommonActionHandler = handler;
    }

    protected static void setCommonActionHandler(String actionType, ICommonActionHandler action) {
        if (commonActionHandlerMap == null) {
            commonActionHandlerMap = new ConcurrentHashMap<>();
        }
        commonActionHandlerMap.put(actionType, action);
    }

    public static class CommonAction {
        String action;
        String params;
        String callbackName;

        public CommonAction(String action) {
            if (!TextUtils.isEmpty(action)) {
                try {
                    JSONObject jsonObject = new JSONObject(action);
                    // optString gives an empty string for a missing key, so valid JSON without an
                    // action key still leaves available() false.
                    this.action = jsonObject.optString("action");
                    params = jsonObject.optString("params");
                    callbackName = jsonObject.optString("callbackName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public boolean available() {
            return !TextUtils.isEmpty(action);
        }

    }
}
