package com.ralbetec.jalnoren.engine;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.IModule;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * Finds the engine of an engine type among the registered modules: 1 is Cocos2d-x (module
 * "SDK_Cocos2dx", registered by BBCocos2dxConfig.init), 2 is Unity ("SDK_Unity").
 */
public class EngineFactory {

    public static final int ENGINE_TYPE_COCOS2DX = 1;
    public static final int ENGINE_TYPE_UNITY = 2;

    private static String getModuleName(int engineType) {
        switch (engineType) {
            case ENGINE_TYPE_COCOS2DX:
                return "SDK_Cocos2dx";
            case ENGINE_TYPE_UNITY:
                return "SDK_Unity";
            default:
                return null;
        }
    }

    /**
     * Null when the type is unknown or its engine module is not registered.
     */
    public static IEngine getEngine(int engineType) {
        String name = getModuleName(engineType);
        if (name == null) {
            return null;
        }
        IModule module = BBModuleManager.getModule(name);
        if (module == null) {
            return null;
        }
        Object impl = module.getIModuleImpl();
        return impl instanceof IEngine ? (IEngine) impl : null;
    }

    /**
     * The engine view of the engine type, or null when its engine module is not registered.
     */
    public static BaseEngineView createEngineView(int engineType, Context context) {
        IEngine engine = getEngine(engineType);
        return engine == null ? null : engine.createEngineView(context);
    }
}
