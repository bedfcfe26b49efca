/*
 * Reports startup facts: local and total counts, deduplicated for the process, and the network
 * type read from KidsNetUtil when netStart is called.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;
import com.jalnoren.color.utils.KidsNetUtil;

/**
 * describe：启动事件打点
 */
public class AioStartPoint extends AiolosPoint {

    private AioStartPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 启动时本地数量事件，相同数据在进程内只记录一次
     *
     * @param localCount 本地数量
     * @param totalCount 总数
     */
    public static void localCount(int localCount, int totalCount) {
        // enableDedupe makes a repeat call with the same pair send nothing, so localCount(3, 10)
        // called twice records once under key "3_10". A different total such as 3, 11 is still
        // sent.
        new AioStartPoint(AiolosEvent.COMMON_START_LOCAL_COUNT)
                .enableDedupe()
                .setLabel(localCount + "")
                .setDetail(String.valueOf(totalCount))
                .record();
    }

    /**
     * 记录启动时的网络状态
     */
    public static void netStart() {
        new AioStartPoint(AiolosEvent.COMMON_START_NET)
                .setLabel(KidsNetUtil.getNetworkType())
                .record();
    }


}
