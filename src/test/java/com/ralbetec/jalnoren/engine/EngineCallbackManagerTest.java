/*
 * Installs a recording IEngine as the module under the key SDK_Cocos2dx, calls
 * EngineCallbackManager.loadGame with engine type 1, and checks the single message that reached
 * the engine and the game config EngineHelper keeps. BBModuleManager.init runs first, then the
 * module replacement, then the call, so the message is routed to the recorder.
 */
package com.ralbetec.jalnoren.engine;

import static org.junit.Assert.assertEquals;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.IModule;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app tells a game to load: the message reaches the engine module of the game's engine type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineCallbackManagerTest {

    /**
     * Keeps every string passed to commonGameCallback and ignores the other callbacks;
     * createEngineView throws, so any attempt to build an engine view fails the test.
     */
    private static class RecordingEngine implements IEngine {
        final List<String> actions = new ArrayList<>();

        @Override
        public void commonGameCallback(String actionValue) {
            actions.add(actionValue);
        }

        @Override
        public void gameCallback(String name) {
        }

        @Override
        public void gameCallback(String name, String value) {
        }

        @Override
        public void gameCallback(String name, String key, String callback) {
        }

        @Override
        public BaseEngineView createEngineView(android.content.Context context) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void loadGameReachesTheCocosEngineWithTheGameConfig() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        RecordingEngine cocos = new RecordingEngine();
        // SDK_Cocos2dx is the module that engine type 1 reaches, as the one recorded action shows.
        BBModuleManager.replaceModule("SDK_Cocos2dx", new IModule<IEngine>() {
            @Override
            public IEngine getIModuleImpl() {
                return cocos;
            }

            @Override
            public String[] listDependencies() {
                return new String[0];
            }
        });

        EngineCallbackManager.loadGame(1, "{\"ident\":\"abc\"}");

        assertEquals(1, cocos.actions.size());
        // The action is a JSON object whose params field holds the config as a string, unchanged,
        // not as a nested object.
        JSONObject action = new JSONObject(cocos.actions.get(0));
        assertEquals("CommonAction", action.getString("actionType"));
        assertEquals("LoadGame", action.getString("action"));
        assertEquals("{\"ident\":\"abc\"}", action.getString("params"));
        assertEquals("{\"ident\":\"abc\"}", EngineHelper.getGameConfig());
    }
}
