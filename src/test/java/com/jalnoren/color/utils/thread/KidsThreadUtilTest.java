/*
 * Exercises the thread helpers under Robolectric. The main-thread tests run immediate and delayed
 * posts against the paused main looper. Other tests check that tasks sharing one tag run one at a
 * time and that a sub-thread post leaves the main looper. Latches let the test wait up to 5 s for
 * background work.
 */
package com.jalnoren.color.utils.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KidsThreadUtilTest {

    @Test
    public void mainThreadRunsAtOnceAndDelayedPostWaits() {
        List<String> order = new ArrayList<>();
        // This task is posted first but with a 300 ms delay, so it must not have run when the
        // immediate task is checked.
        KidsThreadUtil.postToMainThreadDelayed(() -> order.add("delayed"), 300L);
        // The test already runs on the main thread, and the assertion below expects "now" in the
        // list straight after this call.
        KidsThreadUtil.runOnMainThread(() -> order.add("now"));
        assertEquals(Collections.singletonList("now"), order);

        // Advancing the main looper's clock by exactly the delay releases the delayed post.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(List.of("now", "delayed"), order);
    }

    @Test
    public void tasksOfOneTagNeverOverlap() throws Exception {
        AtomicInteger running = new AtomicInteger();
        AtomicInteger maxRunning = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(4);
        for (int i = 0; i < 4; i++) {
            KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.GAME_UNZIP, () -> {
                // Records the highest number of tasks running at the same time; if tasks with one
                // tag run serially, it stays at 1.
                maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    // The sleep keeps each task running long enough for any overlap with another
                    // task to show in the count.
                    Thread.sleep(30);
                } catch (InterruptedException ignored) {
                }
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, maxRunning.get());
    }

    @Test
    public void subThreadRunsOffTheMainThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] onMain = {true};
        KidsThreadUtil.postOnSubThread(() -> {
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(false, onMain[0]);
    }
}
