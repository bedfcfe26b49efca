/*
 * Checks that CodeAES round-trips a string under a 16-character key and that the encoded form
 * differs from the input.
 */
package com.ralbetec.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodeAESTest {

    @Test
    public void decodeUndoesEncode() {
        String key = "0123456789abcdef";
        // Mixes ASCII with Chinese characters, so multi-byte UTF-8 text must survive encode and
        // decode unchanged.
        String encoded = CodeAES.encode("hello 你好", key);
        assertNotEquals("hello 你好", encoded);
        assertEquals("hello 你好", CodeAES.decode(encoded, key));
    }
}
