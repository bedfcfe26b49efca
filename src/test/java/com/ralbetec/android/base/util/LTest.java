/*
 * Checks L.message: when the first part contains placeholders, the remaining parts fill them in;
 * otherwise all parts are joined with single spaces.
 */
package com.ralbetec.android.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LTest {

    @Test
    public void aFirstPartWithPlaceholdersFormatsTheRest() {
        assertEquals("type = a, id = 2", L.message("type = %s, id = %s", "a", 2));
    }

    @Test
    public void partsWithoutPlaceholdersAreJoined() {
        assertEquals("calculateEvent 7 msg", L.message("calculateEvent", 7, "msg"));
        // "100%" contains a percent sign but no placeholder, so it is joined as plain text to give
        // "100% 5".
        assertEquals("100% 5", L.message("100%", 5));
    }
}
