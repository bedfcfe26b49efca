package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The shows of one placement in the current hour and day, and of each of its ad sources (keyed by
 * unit id) with the time of the source's last show.
 */
public class PlacementImpressionBean {
    public int hourShowCount;
    public int dayShowCount;
    public Map<String, AdSourceImpressionInfo> adSourceImpressInfoMap = new HashMap<>();

    public AdSourceImpressionInfo getAdSourceImpressInfo(String unitId) {
        if (unitId == null || adSourceImpressInfoMap == null) {
            return null;
        }
        return adSourceImpressInfoMap.get(unitId);
    }

    public static class AdSourceImpressionInfo {
        public int hourShowCount;
        public int dayShowCount;
        /**
         * When the source was last shown (epoch ms); 0 when never.
         */
        public long showTime;
    }
}
