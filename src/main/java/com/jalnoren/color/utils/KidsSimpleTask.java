package com.jalnoren.color.utils;

import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.ThreadUtils;

/**
 * A background task with no result; reports the time runInBackground took, like KidsTask.
 */
public abstract class KidsSimpleTask extends ThreadUtils.SimpleTask<Object> {
    public abstract void runInBackground();

    @Override
    public Object doInBackground() {
        long time = KidsThreadUtil.getTimestamp();
        runInBackground();
        KidsThreadUtil.reportTaskTime(time);
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // No result to hand on.
    }
}
