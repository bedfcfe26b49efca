/*
 * Shows a popup subclass over a fully set-up activity and checks that stopping the host activity
 * reaches the popup's onLifecycleStop exactly once.
 */
package com.jalnoren.color.xpopup.core.xpopup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseLifecycleXPopupTest {

    @Test
    public void aShownPopupHearsItsHostStop() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> stops = new ArrayList<>();
        // The anonymous subclass gives the popup a platform layout and records each stop callback
        // in the list.
        BaseLifecycleXPopup popup = new BaseLifecycleXPopup(host.get()) {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void onLifecycleStop() {
                stops.add("stop");
            }
        };
        popup.setDismissOnTouchOutside(false);
        popup.show();
        // Idles the main looper for a second so that work queued by show() runs before the host is
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        host.pause().stop();

        // The list must hold exactly one entry: pausing adds nothing, and stopping adds it once.
        assertEquals(Collections.singletonList("stop"), stops);
    }
}
