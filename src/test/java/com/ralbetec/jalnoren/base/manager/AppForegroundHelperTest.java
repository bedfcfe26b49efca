/*
 * Checks that AppForegroundHelper counts the app as in the background once the screen is no longer
 * interactive, even while an activity is recorded as active. BBHelper is initialised first,
 * because its process name is used to record the active activity.
 */
package com.ralbetec.jalnoren.base.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.ralbetec.jalnoren.base.BBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppForegroundHelperTest {

    @Test
    public void turningTheScreenOffTakesTheAppToTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialised before getProcessName is called below.
        BBHelper.init(app);
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The shadowed PowerManager reports an interactive screen, the state in which the app can
        // be in the foreground.
        shadowOf(powerManager).setIsInteractive(true);
        AppForegroundHelper helper = AppForegroundHelper.getInstance();
        // Records an active activity for this process, which is what makes the app count as in the
        // foreground.
        helper.setActiveActivity(BBHelper.getProcessName(), "MainActivity");
        assertTrue(helper.isAppOnForeground());

        // Only the screen state changes; the active activity is still recorded, yet the app now
        // counts as in the background.
        shadowOf(powerManager).setIsInteractive(false);
        assertFalse(helper.isAppOnForeground());
    }
}
