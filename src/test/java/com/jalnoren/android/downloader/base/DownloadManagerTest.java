/*
 * Seeds the download database with one record for task 7 in state 2, starts DownloadManager, and
 * waits until no state-2 records remain. It then expects task 7 to still exist, now in state 0.
 * Every database call goes through a single background thread and blocks the test until it
 * finishes, and the wait is bounded at 20 seconds.
 */
package com.jalnoren.android.downloader.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.android.downloader.base.database.DownloadDBManager;
import com.jalnoren.android.downloader.base.database.DownloadRecordBean;
import com.ralbetec.android.base.BBModuleManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {

    /**
     * One thread, so database calls run one at a time and in submission order.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();

    // Room refuses the main thread, which runs the test.
    private <T> T off(Callable<T> call) throws Exception {
        // get() blocks until the call ends and rethrows any failure wrapped in an
        // ExecutionException.
        return db.submit(call).get();
    }

    @Test
    public void aDownloadLeftRunningIsKeptAsWaitingWhenTheAppStarts() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        off(() -> {
            DownloadDBManager.INSTANCE.insertRecords(new DownloadRecordBean(0, 7L, 0L, "http://127.0.0.1/a.bin", "",
                    "/sdcard/a", "", -1, "a.bin", 2, "", "", 0, ""));
            return null;
        });

        // The effect of init is not awaited here, hence the polling loop below.
        DownloadManager.INSTANCE.init();

        long deadline = System.currentTimeMillis() + 20_000;
        // Checked every 20 ms; if the deadline passes with state-2 records still present, the
        // assertion fails.
        while (!off(() -> DownloadDBManager.INSTANCE.getRecordsByState(2)).isEmpty()) {
            assertTrue("the running record is still running", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        DownloadRecordBean record = off(() -> DownloadDBManager.INSTANCE.getRecordByTaskId(7L));
        assertNotNull("the interrupted download's record is gone", record);
        assertEquals(0, record.getState());
    }
}
