/*
 * A runnable that, when run, logs that its delay has elapsed, asks KidsAppUtil whether the app is
 * in the foreground, and logs when it is.
 */
package com.jalnoren.color.utils;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

class AppExitCheckRunnable implements Runnable{

    @Override
    public void run() {
        KidsLogUtil.log(KidsLogTag.App_State, "【前后台】延时时间到了，开始执行退出进程");
        boolean isInForeground = KidsAppUtil.isInForeground();
        if (isInForeground) {
            KidsLogUtil.log(KidsLogTag.App_State, "【前后台】App处在前台不退出进程!!!！");
        }
    }
}
