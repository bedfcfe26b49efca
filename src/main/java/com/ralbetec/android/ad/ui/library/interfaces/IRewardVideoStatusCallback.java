/*
 * Adds a reward event to IAdLoadStatus, so one callback covers loading, display and reward.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * 激励视频状态回调
 */
public interface IRewardVideoStatusCallback extends IAdLoadStatus{

    void onReward(int placeType, BAdInfo adEntity);

}
