/*
 * Opens a lite app with logging turned off and checks, through Robolectric's record of started
 * activities, which loading screen was launched.
 */
package com.ralbetec.android.business2.liteapp.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.loading.TransparentPortraitLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lite-app entry: its settings and the loading screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BbLiteAppTest {

    @Test
    public void turningLoggingOffKeepsThePortraitLoadingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LiteAppBean game = new LiteAppBean();
        // A bean with type 3 and nothing else set is enough for openLiteApp to pick its loading
        // screen.
        game.setType(3);

        // setLogEnabled returns the BbLiteApp instance, which is why openLiteApp can be chained
        // onto it.
        BbLiteApp.getInstance().setLogEnabled(false).openLiteApp(app, game, null);

        // getNextStartedActivity takes the next unread intent that the application's shadow
        // recorded, here the one openLiteApp started.
        assertEquals(TransparentPortraitLoadingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
