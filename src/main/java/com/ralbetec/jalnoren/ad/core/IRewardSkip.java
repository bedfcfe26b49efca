package com.ralbetec.jalnoren.ad.core;

/**
 * Set by a reward video's render view on its bean: asks the user whether to give up the reward
 * before a skip goes through (CountDownManager).
 */
public interface IRewardSkip {
    void showConfirm(IRewardSkipResult rewardSkipResult);
}
