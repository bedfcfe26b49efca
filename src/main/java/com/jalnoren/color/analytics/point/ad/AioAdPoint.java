/*
 * Static helpers that report ad events through AiolosPoint. One records a feeds-show success
 * tagged home or community. The other records a reward-ad show whose label falls back to the model
 * field when the caller passes none.
 */
package com.jalnoren.color.analytics.point.ad;

import android.text.TextUtils;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * describe：广告analytics统计点
 */
public class AioAdPoint {

    /**
     * Default reward-show label; setModel replaces it for every later rewardShow call in the
     * process.
     */
    private static String model = "模特";
    private static String artwork = "画作";


    public static void feedsShowResult(boolean isColorHome) {
        new AiolosPoint(AiolosEvent.AD_FEEDS_SHOW_RESULT)
                .setLabel(isColorHome ? "涂色首页" : "社区")
                .setDetail("成功")
                .record();
    }


    /**
     * 激励广告展示事件
     *
     * @param label  为空时使用默认label
     * @param detail 详情
     */
    public static void rewardShow(String label, String detail) {
        new AiolosPoint(AiolosEvent.AD_REWARD_SHOW)
                .setLabel(TextUtils.isEmpty(label) ? model : label)
                .setDetail(detail)
                .record();
    }

    /**
     * 设置激励广告展示事件的默认label
     *
     * @param model 默认label
     */
    public static void setModel(String model) {
        AioAdPoint.model = model;
    }

    public static void setArtwork(String artwork) {
        AioAdPoint.artwork = artwork;
    }
}
