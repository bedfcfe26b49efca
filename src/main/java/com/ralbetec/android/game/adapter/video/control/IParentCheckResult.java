/*
 * Verdict callback that ICommonParentCheckListener and IVideoBusinessProcess hand to the host.
 */
package com.ralbetec.android.game.adapter.video.control;

/**
 * 家长验证结果。
 */
public interface IParentCheckResult {

    void onResult(boolean isSuccess);
}
