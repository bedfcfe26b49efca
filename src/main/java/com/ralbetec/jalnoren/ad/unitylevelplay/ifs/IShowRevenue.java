package com.ralbetec.jalnoren.ad.unitylevelplay.ifs;

/**
 * Receives the revenue of one LevelPlay impression of the ad it was registered for
 * (UnityLevelPlayProvider.addShowRevenueCallback).
 */
public interface IShowRevenue {
    void callback(double revenue);
}
