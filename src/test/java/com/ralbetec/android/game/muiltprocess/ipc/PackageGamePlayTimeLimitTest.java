/*
 * Checks the messenger path from the main process to a package-game process. The test binds
 * MessengerService with the package action. It sends the service message 5001, which carries a
 * process name, a game id and a reply Messenger. It then calls onCheckRequired on
 * AntiAddictionTimeManagerCallback and expects the game side to get message 1101 and nothing else.
 * The finally block removes the registered messenger from GameEngineProcessInfoManager even when
 * the assertion fails.
 */
package com.ralbetec.android.game.muiltprocess.ipc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ralbetec.android.gameengine.library.AntiAddictionTimeManagerCallback;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A package-game process bound by its action hears the main process's parent-check request (1101). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageGamePlayTimeLimitTest {
    @Test
    public void packageGameProcessGetsCheckRequired() throws Exception {
        MessengerService service = Robolectric.buildService(MessengerService.class).create().get();
        // Wraps the binder that onBind returns for this intent, so main.send delivers to the
        // service.
        Messenger main = new Messenger(service.onBind(new Intent("com.ralbetec.android.package.messenger")));
        List<Integer> received = new ArrayList<>();
        // The game side is a handler on the main looper, so its messages are handled only when
        // that looper is idled.
        Messenger game = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        });
        Message register = Message.obtain(null, 5001);
        Bundle bundle = new Bundle();
        bundle.putString("processName", "test:game0");
        bundle.putString("gameId", "g1");
        register.setData(bundle);
        // replyTo is the only way the game Messenger reaches the service, so every message in
        // received must come back through it.
        register.replyTo = game;
        main.send(register);
        // Handles the queued registration before the check is triggered.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            new AntiAddictionTimeManagerCallback().onCheckRequired("1");
            shadowOf(Looper.getMainLooper()).idle();
            // List.of(1101) demands exactly one message, with what 1101.
            assertEquals("1101 reaches the package game", List.of(1101), received);
        } finally {
            GameEngineProcessInfoManager.getInstance().removeMessenger("test:game0");
        }
    }
}
