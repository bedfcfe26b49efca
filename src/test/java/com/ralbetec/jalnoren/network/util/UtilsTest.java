/*
 * Checks Utils.isEmptyValue on null, an empty string, a non-empty string, a number and a one-entry
 * map; only the first two count as empty, and the values that are not text are judged non-empty.
 */
package com.ralbetec.jalnoren.network.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsTest {

    @Test
    public void onlyNullAndEmptyTextCountAsEmpty() {
        assertTrue(Utils.isEmptyValue(null));
        assertTrue(Utils.isEmptyValue(""));
        assertFalse(Utils.isEmptyValue("key"));
        assertFalse(Utils.isEmptyValue(1025));
        assertFalse(Utils.isEmptyValue(Collections.singletonMap("PageID", 12)));
    }
}
