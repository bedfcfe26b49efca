/*
 * Adapts ThreadUtils.SimpleTask so that subclasses put their background work in runTask, whose
 * duration is reported through KidsThreadUtil.
 */
package com.jalnoren.color.utils;

import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.ThreadUtils;

/**
 * 简化异步调用
 */
public abstract class KidsTask<T> extends ThreadUtils.SimpleTask<T> {
    public abstract T runTask();

    @Override
    public T doInBackground() {
        long time = KidsThreadUtil.getTimestamp();
        T result = runTask();
        // If runTask throws, no time is reported.
        KidsThreadUtil.reportTaskTime(time);
        return result;
    }
}
