/*
 * Checks that BBGameEngine.openGame starts an activity of type GameZeroActivity or a subclass of
 * it, with the game id as the "start_game_id" extra. Robolectric records started activities
 * instead of launching them, so the test reads the next started intent from the application's
 * shadow.
 */
package com.ralbetec.android.gameengine.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.gameengine.library.activity.GameZeroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Opening a package game starts the game screen of a game process (GameZero/One/TwoActivity, each
 * declared in its own process) with the game's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBGameEngineOpenGameTest {

    @Test
    public void openingAGameStartsTheGameScreenOfAGameProcess() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        BBModuleManager.init(RuntimeEnvironment.getApplication());

        BBGameEngine.getInstance().openGame("1001");

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        Class<?> screen;
        try {
            // The component's class name is loaded so the check can use the class hierarchy; if it
            // cannot be loaded the test fails with an AssertionError.
            screen = Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // isAssignableFrom accepts GameZeroActivity itself or any subclass of it.
        assertTrue(GameZeroActivity.class.isAssignableFrom(screen));
        assertEquals("1001", started.getStringExtra("start_game_id"));
    }
}
