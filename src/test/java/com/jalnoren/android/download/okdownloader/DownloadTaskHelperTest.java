/*
 * Checks checkFileMd5 both ways on one three-byte file: a matching digest passes and leaves the
 * file, and a differing one fails and removes it.
 */
package com.jalnoren.android.download.okdownloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.android.downloader.base.task.TaskBean;
import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskHelperTest {

    /**
     * Only the directory and expected digest vary; the URL, the file name a.bin and the other
     * arguments are fixed.
     */
    private static TaskBean bean(File dir, String md5) {
        return new TaskBean("http://127.0.0.1/a.bin", Collections.<String>emptyList(), dir.getPath(), "a.bin",
                "", md5, -1, 0, "");
    }

    @Test
    public void md5MismatchFailsAndDeletesTheFile() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        new OkDownloader().init();
        File dir = Files.createTempDirectory("dl").toFile();
        File file = new File(dir, "a.bin");
        // Written at the same dir/a.bin path the beans point to, so the built tasks refer to this
        // file.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("abc");
        }
        DownloadTaskHelper helper = DownloadTaskHelper.INSTANCE;
        // md5("abc") in upper case: the check ignores case.
        TaskBean good = bean(dir, "900150983CD24FB0D6963F7D28E17F72");
        // The matching check must come first, because a mismatch deletes the file the later check
        // would need.
        assertTrue(helper.checkFileMd5(good, helper.buildTask(good)));
        TaskBean bad = bean(dir, "00000000000000000000000000000000");
        assertFalse(helper.checkFileMd5(bad, helper.buildTask(bad)));
        assertFalse(file.exists());
    }
}
