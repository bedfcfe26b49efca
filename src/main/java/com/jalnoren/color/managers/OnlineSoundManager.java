/*
 * Eagerly created process-wide singleton; releaseAsync only forwards to KidsSoundUtil.stop with a
 * null argument, so the release and its threading happen there.
 */
package com.jalnoren.color.managers;

import com.jalnoren.color.utils.KidsSoundUtil;

/**
 * 在线音效管理：音效由 KidsSoundUtil 播放并按页面归属，弹窗关闭时在后台线程释放当前页面的音效
 */
public class OnlineSoundManager {

    private static final OnlineSoundManager instance = new OnlineSoundManager();

    public static OnlineSoundManager getInstance() {
        return instance;
    }

    /**
     * 释放当前页面的音效；KidsSoundUtil.stop 在子线程释放
     */
    public void releaseAsync() {
        KidsSoundUtil.getInstance().stop(null);
    }
}
