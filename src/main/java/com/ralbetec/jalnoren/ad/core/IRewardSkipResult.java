package com.ralbetec.jalnoren.ad.core;

/**
 * The user's answer to the give-up-reward question.
 */
public interface IRewardSkipResult {
    void confirm();

    void cancel();
}
