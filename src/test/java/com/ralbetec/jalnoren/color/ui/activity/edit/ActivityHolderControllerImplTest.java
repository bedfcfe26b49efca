/*
 * Attaches a holder view to an activity through ActivityCreateInitHandler, then calls
 * notifyService on an ActivityHolderController built over that handler and checks that the view
 * has left its parent.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.jalnoren.color.base.activity.BaseInitActivity;
import com.jalnoren.color.base.activity.owner.ActivityCreateInitHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A keepActivity call through the holder binder takes the opening page's holder view away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityHolderControllerImplTest {

    public static class HolderActivity extends BaseInitActivity {
    }

    @Test
    public void notifyServiceRemovesTheHolderView() {
        // Only get() is called, so the activity is constructed but none of its lifecycle callbacks
        // run.
        HolderActivity activity = Robolectric.buildActivity(HolderActivity.class).get();
        ActivityCreateInitHandler handler = new ActivityCreateInitHandler(activity);
        View holder = new View(activity);
        handler.attachContentHolderView(holder);
        // Confirms the view was attached, so the final null parent shows a removal.
        assertNotNull(holder.getParent());

        new ActivityHolderController(new ActivityHolderControllerImpl(handler)).notifyService();

        assertNull(holder.getParent());
    }
}
