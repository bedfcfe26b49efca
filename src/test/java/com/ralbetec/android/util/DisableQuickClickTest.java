/*
 * Checks the click guard with a 500 ms interval. A repeat check for the same id within the
 * interval is refused, a different id passes, and a repeat passes again once the interval has
 * elapsed.
 */
package com.ralbetec.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DisableQuickClickTest {

    @Test
    public void sameIdWithinIntervalIsRefusedOtherIdOrLaterIsNot() {
        DisableQuickClick click = new DisableQuickClick();
        assertTrue(click.check(1, 500L));
        assertFalse(click.check(1, 500L));
        // Id 2 passes right after id 1 was accepted, so one id's click does not block another.
        assertTrue(click.check(2, 500L));
        // Under Robolectric this sleep advances the shadow clock by 600 ms, past the 500 ms
        // interval.
        SystemClock.sleep(600);
        assertTrue(click.check(2, 500L));
    }
}
