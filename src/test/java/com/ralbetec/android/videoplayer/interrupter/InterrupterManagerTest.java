package com.ralbetec.android.videoplayer.interrupter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The parental video limits stop playback through the interrupter manager: of the limits that
 * want to interrupt, the one with the lowest priority value is reported, whatever the order they
 * were added in; with none, playback goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterrupterManagerTest {

    private static class Limit implements IInterrupter {
        /**
         * Each Limit builds its own anonymous tag object, so tags differ by identity and the
         * report shows which limit won.
         */
        final InterrupterTag tag = new InterrupterTag() { };
        final int priority;
        boolean reached;

        Limit(int priority) {
            this.priority = priority;
        }

        @Override
        public InterrupterTag getTag() {
            return tag;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public boolean shouldInterrupt() {
            return reached;
        }

        @Override
        public void unlock(InterrupterTag unlockTag) {
            reached = false;
        }

        @Override
        public void release() {
        }
    }

    @Test
    public void theLimitWithTheLowestPriorityValueIsReported() {
        Limit watchTime = new Limit(2);
        Limit nightBreak = new Limit(1);
        List<InterrupterTag> reported = new ArrayList<>();
        InterrupterManager manager = new InterrupterManager();
        // watchTime (priority 2) goes in before nightBreak (priority 1).
        manager.addInterrupters(watchTime, nightBreak);
        manager.setCallback(reported::add);

        assertFalse(manager.checkInterrupt());

        watchTime.reached = true;
        nightBreak.reached = true;
        assertTrue(manager.checkInterrupt());
        // Both limits want to interrupt, yet exactly one tag is reported.
        assertEquals(1, reported.size());
        assertEquals(nightBreak.tag, reported.get(0));
        // The reported tag is expected to stay active after the check.
        assertTrue(manager.isInterrupterTagActive(nightBreak.tag));
        manager.release();
    }
}
