/*
 * The host shows a check for taskId, and the verdict comes back later through parentCheckResult,
 * not as a return value.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;

/**
 * 通用家长验证：宿主弹出家长验证，结果经 IParentCheckResult 返回。
 */
public interface ICommonParentCheckListener {

    void showParentCheck(String taskId, int limitTimeLength, IParentCheckResult parentCheckResult);
}
