/*
 * Reports the background-music play-end event through a plain AiolosPoint, with the caller's
 * source as label and no detail.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioCommonPoint {

    /**
     * 背景音乐播放结束
     *
     * @param label 来源
     */
    public static void commonDrawBgmPlayEnd(String label) {
        new AiolosPoint(AiolosEvent.COMMON_DRAW_BGM_PLAY_END)
                .setLabel(label)
                .record();
    }
}
