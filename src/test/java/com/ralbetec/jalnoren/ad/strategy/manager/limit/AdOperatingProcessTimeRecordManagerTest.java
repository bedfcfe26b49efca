/*
 * Tests that the reward-video close time reported by AdOperatingProcessTimeRecordManager follows
 * only reward placements. Placement 35 is saved first and 21 a little later, and the reported time
 * must still be 35's.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdOperatingProcessTimeRecordManagerTest {

    @Test
    public void rewardCloseTimeIsTheLatestRewardPlacementCloseOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdOperatingProcessTimeRecordManager manager = AdOperatingProcessTimeRecordManager.INSTANCE;
        // Before any close is saved, the reward close time reads 0.
        assertEquals(0L, manager.getPlacementCloseTimeForRewardVideo(context));

        manager.savePlacementCloseTime(context, "35");
        long rewardClose = manager.getPlacementCloseTime(context, "35");
        // The pause makes placement 21's close time strictly later. Without it, both saves could
        // share a millisecond, and the test would pass even if 21 were counted.
        Thread.sleep(5);
        // Placement 21 is no reward placement: its later close does not count.
        manager.savePlacementCloseTime(context, "21");

        assertEquals(rewardClose, manager.getPlacementCloseTimeForRewardVideo(context));
    }
}
