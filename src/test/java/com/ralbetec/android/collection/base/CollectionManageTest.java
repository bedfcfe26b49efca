/*
 * Checks that one toggle call on the favourites manager adds a video and a second, identical call
 * takes it away again. The toggle helper clears a shared one-slot status and fires
 * setCollectionOrCancel. It then runs main-thread tasks until a callback writes a non-zero value.
 * After each toggle the test reads that value and asks the manager whether video 101 in "en" is
 * collected.
 */
package com.ralbetec.android.collection.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.collection.base.bean.CollectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Favourites as CollectionInit sets them up: a video is added, then the same call removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionManageTest {

    /**
     * Latest callback outcome: 0 while waiting, the code onSuccess passes in, or -1 after onFail;
     * an array lets the anonymous callback write to it.
     */
    private final int[] status = new int[1];

    private void toggle(CollectBean bean) throws InterruptedException {
        // Reset first, so a value left by the previous toggle cannot end this wait at once.
        status[0] = 0;
        CollectionManage.getInstance().setCollectionOrCancel(bean, new CollectionCallback() {
            @Override
            public void onSuccess(int s) {
                status[0] = s;
            }

            @Override
            public void onFail(String message) {
                status[0] = -1;
            }
        });
        // At most 300 rounds of 10 ms, about three seconds; each round runs queued main-thread
        // tasks so a callback posted there can arrive, and if none does the status stays 0 and the
        // assertions fail.
        for (int i = 0; i < 300 && status[0] == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void videoIsAddedThenRemoved() throws InterruptedException {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        CollectionManage.getInstance().setSyncEnabled(true);
        CollectBean bean = new CollectBean();
        bean.setType(2);
        bean.setRefID(101);
        bean.setLanguage("en");

        toggle(bean);
        // The same bean gives 1 on the first call and 2 on the second, and the collected check
        // flips from true to false to match.
        assertEquals(1, status[0]);
        assertTrue(CollectionManage.getInstance().isVideoCollected(101, "en"));

        toggle(bean);
        assertEquals(2, status[0]);
        assertFalse(CollectionManage.getInstance().isVideoCollected(101, "en"));
    }
}
