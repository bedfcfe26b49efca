/*
 * Registers a SimpleGameStatusHandler for a game config, sends gameStatus messages 0, 1, 2 and 10
 * through EngineMessageManager.sendMessage in that order, and after each checks the last action
 * the recording engine received or the handler's counters. The recording engine is installed under
 * SDK_Cocos2dx as the module the handler's actions reach, and lastAction reads the action field of
 * its newest message.
 */
package com.ralbetec.jalnoren.engine.template;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.IModule;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A game screen's status handler drives the engine handshake: engine started -> load the game,
 * loaded -> start it, started -> the screen hears it, exit pressed -> the engine exits and the
 * screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleGameStatusHandlerTest {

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

        /**
         * Parses only the newest recorded message; with none recorded, actions.get(-1) throws.
         */
        String lastAction() throws Exception {
            return new JSONObject(actions.get(actions.size() - 1)).getString("action");
        }
    }

    @Test
    public void gameStatusesRunTheEngineHandshake() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        RecordingEngine cocos = new RecordingEngine();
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
        // One-element arrays let the anonymous handler count calls, since an inner class can only
        // capture effectively final locals.
        final int[] started = new int[1];
        final int[] exited = new int[1];
        SimpleGameStatusHandler handler = new SimpleGameStatusHandler() {
            @Override
            protected void exit() {
                exited[0]++;
            }

            @Override
            public void gameStart() {
                started[0]++;
            }

            @Override
            public void gameCompleted() {
            }
        };
        // The config passed here is what the LoadGame message later carries as params.
        handler.register("{\"ident\":\"abc\"}");
        try {
            EngineMessageManager.sendMessage("gameStatus", "0");
            // Statuses 0 and 1 are answered through the main looper, so it is advanced 50 ms
            // before the engine is checked; statuses 2 and 10 are checked with no idling.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals("LoadGame", cocos.lastAction());
            assertEquals("{\"ident\":\"abc\"}", new JSONObject(cocos.actions.get(0)).getString("params"));

            EngineMessageManager.sendMessage("gameStatus", "1");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals("StartGame", cocos.lastAction());

            EngineMessageManager.sendMessage("gameStatus", "2");
            // Status 2 reaches the screen through gameStart, counted once.
            assertEquals(1, started[0]);

            EngineMessageManager.sendMessage("gameStatus", "10");
            // Status 10 both sends ExitGame to the engine and calls exit() once.
            assertEquals("ExitGame", cocos.lastAction());
            assertEquals(1, exited[0]);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the handler
            // subscribed to messages sent by later tests.
            handler.unRegister();
        }
    }
}
