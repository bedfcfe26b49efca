/*
 * Checks that a screen built on BaseCoreActivity which returns true from
 * registerOrientationEventListener has a sensor listener while resumed, has none after a pause,
 * and has one again after it resumes. The test first puts an accelerometer into the shadow sensor
 * manager, then builds the activity and checks the shadow's listener list after each lifecycle
 * step. Every check goes through waitFor, which advances the main looper and also sleeps in real
 * time so work posted from another thread can land.
 */
package com.jalnoren.color.base.activity.owner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import com.jalnoren.color.base.activity.BaseCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WindowInsetsOwnerTest {

    /** A screen that asks for the screen's turning (registerOrientationEventListener). */
    public static class TurningActivity extends BaseCoreActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so it is already in place when the
            // base class sets up the window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean registerOrientationEventListener() {
            return true;
        }
    }

    /** A screen that asks for it listens to the orientation sensor while it is in front. */
    @Test
    public void screenThatAsksListensToTheSensorWhileInFront() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this accelerometer the shadow sensor manager has no sensor for a listener to
        // register on, and the first check could never pass.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<TurningActivity> screen = Robolectric.buildActivity(TurningActivity.class).setup();
        assertTrue("the screen does not listen to the sensor", waitFor(() -> !shadowOf(sensors).getListeners().isEmpty()));
        screen.pause();
        assertTrue("the screen listens on after its pause", waitFor(() -> shadowOf(sensors).getListeners().isEmpty()));
        screen.resume();
        assertTrue("the screen does not listen again on its return", waitFor(() -> !shadowOf(sensors).getListeners().isEmpty()));
    }

    /** Runs the main looper until done holds, at most 5 s (the listener is set on the module's worker thread). */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 50 rounds, each giving the main looper 100 ms and then sleeping 100 ms so the
        // worker thread can run; a condition already true skips the loop at once.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Checked once more so the result also covers the last round's work.
        return done.getAsBoolean();
    }
}
