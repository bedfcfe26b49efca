/*
 * Progress ticks plus a result with a check code, a tip, a map of names to long values and a stop
 * flag.
 */
package com.ralbetec.android.game.interfaces;

import java.util.Map;

/**
 * 解压进度与结果（成功，校验码，提示，文件表，是否被中止）。
 */
public interface IUnZipListener {

    void onProgress(int progress);

    void result(boolean success, String checkCode, String tip, Map<String, Long> fileMap, boolean isStopped);
}
