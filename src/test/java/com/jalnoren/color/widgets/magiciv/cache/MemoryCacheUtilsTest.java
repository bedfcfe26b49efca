/*
 * Checks only that storing a downloaded file under its URL in the memory cache finishes without
 * throwing, since no assertion follows the call.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCacheUtilsTest {

    @Test
    public void aDownloadedFileGoesIntoTheCache() {
        new MemoryCacheUtils().putFile("https://cdn.test/a.svga", new File("a.svga"));
    }
}
