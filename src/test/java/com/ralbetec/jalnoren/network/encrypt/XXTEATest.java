/*
 * Encrypts a UTF-8 JSON body that includes non-ASCII characters, checks that the result differs
 * from the plain bytes and decrypts back with the same key, and that another key yields null.
 */
package com.ralbetec.jalnoren.network.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XXTEATest {

    @Test
    public void encryptedBodyDecryptsBackOnlyWithTheSameKey() {
        byte[] plain = "{\"PageID\":12,\"Name\":\"儿歌\"}".getBytes(StandardCharsets.UTF_8);
        // Sixteen UTF-8 bytes, the 128-bit key size XXTEA works with.
        byte[] key = "test-key-0123456".getBytes(StandardCharsets.UTF_8);

        byte[] cipher = XXTEA.encrypt(plain, key);

        // Compares only the first plain.length bytes, since the cipher need not have the plain
        // text's length.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
        assertArrayEquals(plain, XXTEA.decrypt(cipher, key));
        // A wrong key breaks the length trailer, which decrypt reports as null.
        assertNull(XXTEA.decrypt(cipher, "other-key-654321".getBytes(StandardCharsets.UTF_8)));
    }
}
