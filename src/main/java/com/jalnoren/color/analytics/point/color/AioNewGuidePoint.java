/*
 * Reports new-user guide events: one show event, and one result event whose detail is fixed by
 * each method to closed, completed or sent to background. Each method builds the subclass through
 * its private constructor, sets the caller's label and records at once.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioNewGuidePoint extends AiolosPoint {
    private AioNewGuidePoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 新手引导出现事件
     */
    public static void netGuideShow(String label) {
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_SHOW)
                .setLabel(label)
                .record();
    }

    /**
     * 新手引导结束事件（关闭引导）
     */
    public static void netGuideResultClose(String label) {
        // The three result methods share COMMON_NET_GUIDE_RESULT and differ only in this fixed
        // detail text.
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_RESULT)
                .setLabel(label)
                .setDetail("关闭引导")
                .record();
    }

    /**
     * 新手引导结束事件（顺利完成）
     */
    public static void netGuideResultComplete(String label) {
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_RESULT)
                .setLabel(label)
                .setDetail("顺利完成")
                .record();
    }

    /**
     * 新手引导结束事件（退至后台）
     */
    public static void netGuideResultBackstage(String label) {
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_RESULT)
                .setLabel(label)
                .setDetail("退至后台")
                .record();
    }
}
