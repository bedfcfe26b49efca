/*
 * Singleton adapter: each IEngine game callback passes its arguments unchanged to the matching
 * static CallNative method and returns nothing. Any result or error handling is left to the native
 * side. The engine view is created here on request.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.content.Context;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * The Cocos2d-x engine as BBCocos2dxModule hands it out: messages go to the native game, the
 * engine view is a Cocos2dxContentView.
 */
public class Cocos2dxEngineImpl implements IEngine {
    private static final Cocos2dxEngineImpl INSTANCE = new Cocos2dxEngineImpl();

    public static Cocos2dxEngineImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void gameCallback(String name) {
        CallNative.cocos2dCallback(name);
    }

    @Override
    public void gameCallback(String name, String value) {
        CallNative.cocos2dCallback(name, value);
    }

    @Override
    public void gameCallback(String name, String key, String callback) {
        CallNative.cocos2dCallback(name, key, callback);
    }

    @Override
    public void commonGameCallback(String actionValue) {
        CallNative.commonGameCallback(actionValue);
    }

    @Override
    public BaseEngineView createEngineView(Context context) {
        // Each call builds a new view, and nothing here keeps it, so the caller owns its lifetime.
        return new Cocos2dxContentView(context);
    }
}
