/*
 * Resolves the build's channel code from app meta-data once, caches it in a static field, and
 * checks codes against the coloring channel set.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;

public class ChannelUtil {

    private static String channel;


    /**
     * 获取渠道标识
     *
     * @return 渠道标识
     */
    public static  String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            channel = MetaDataManager.getInstance().getMetaString("UMENG_CHANNEL");
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }

        // 默认渠道
        if (TextUtils.isEmpty(channel)) {
            channel = "A005";
        }
        return channel;
    }

    /**
     * 是否为涂色渠道
     *
     * @param channelCode 渠道编码
     * @return true 是
     */
    public static boolean isColoringChannel(String channelCode) {
        return ColoringProjectUtil.isInColoringChannels(channelCode);
    }
}
