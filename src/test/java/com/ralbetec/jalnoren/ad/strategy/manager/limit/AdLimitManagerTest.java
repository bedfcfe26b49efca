/*
 * Tests AdLimitManager's show counting per placement and per ad source. The first test counts two
 * shows from nothing. The second stores an old record as JSON in SharedPreferences under the
 * placement's key, then checks that a new show after two days resets the counts instead of adding
 * to them. Separate placement ids, 9001 and 9002, keep the two tests' counts apart.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The show counts a shown ad writes (BBaseAd.handleAfterShow) are the ones the waterfall's caps
 * read back; counts of an earlier day start again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLimitManagerTest {

    @Test
    public void showsAreCountedForPlacementAndSource() {
        Context context = RuntimeEnvironment.getApplication();
        AdLimitManager manager = AdLimitManager.getInstance(context);
        // Two shows of the same source on the same placement, back to back.
        manager.addShowCount("9001", "unitA");
        manager.addShowCount("9001", "unitA");
        PlacementImpressionBean bean = manager.getPlacementImpressionInfo("9001");
        // Both shows fall in the same hour and day, so the hour, day and source counts all read 2.
        assertEquals(2, bean.hourShowCount);
        assertEquals(2, bean.dayShowCount);
        assertEquals(2, bean.getAdSourceImpressInfo("unitA").dayShowCount);
    }

    @Test
    public void countsOfAnEarlierDayStartAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The old record claims 3 shows this hour and 5 today for the placement.
        PlacementImpressionBean old = new PlacementImpressionBean();
        old.hourShowCount = 3;
        old.dayShowCount = 5;
        PlacementImpressionBean.AdSourceImpressionInfo info = new PlacementImpressionBean.AdSourceImpressionInfo();
        info.dayShowCount = 5;
        // Two days before now: 2 × 24 × 3600 × 1000 = 172,800,000 ms. The 1000L keeps the product
        // in long arithmetic.
        info.showTime = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        old.adSourceImpressInfoMap.put("unitB", info);
        // Written before the manager is asked, under the key "AdLimitManager_" plus the placement
        // id, the same key addShowCount is expected to read.
        SPUtil.putString(context, SPUtil.SPU_NAME, "AdLimitManager_9002", JsonUtil.toJson(old));
        AdLimitManager manager = AdLimitManager.getInstance(context);
        manager.addShowCount("9002", "unitB");
        PlacementImpressionBean bean = manager.getPlacementImpressionInfo("9002");
        // The old 5 and 3 are discarded rather than incremented, so the placement and source
        // counts all start again at 1.
        assertEquals(1, bean.dayShowCount);
        assertEquals(1, bean.hourShowCount);
        assertEquals(1, bean.getAdSourceImpressInfo("unitB").dayShowCount);
    }
}
