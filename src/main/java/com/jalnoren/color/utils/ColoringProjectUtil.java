/*
 * Decides once per process whether the app runs as a special coloring channel, caching the answer
 * in channelState, and tests channel codes against a fixed coloring set.
 */
package com.jalnoren.color.utils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.HashSet;

/**
 * 涂色项目工具类
 *
 */
public class ColoringProjectUtil extends ProjectHelper {


    private static final HashSet coloringChannels = new HashSet<String>() {
        {
            add("A005");//GP
            add("A023_1");
            add("A023_2");
            add("A026");
            add("A004_1");
            add("A016_1");
            add("A017_1");
        }
    };


    private static final HashSet restrictedChannels = new HashSet<String>() {
        {
            add("A004_1");
            add("A016_1");
            add("A017_1");
        }
    };


    /**
     * 1：需特殊处理
     * 2：常规渠道
     */
    private static int channelState = 0;



    public static boolean isSpecialChannel() {
        // 0 means not yet decided; after the first call the cached 1 or 2 is returned without
        // reading resources.
        if (channelState == 1) {
            return true;
        } else if (channelState == 2) {
            return false;
        }

        try {
            // A read error is printed and the package name check still runs, so the result then
            // depends only on that check.
            boolean isColoringChannel = isInColoringChannels(String.valueOf(ProjectHelper.getCachedResource(BBModuleManager.getContext(), "UMENG_CHANNEL")));
            if (isColoringChannel) {
                channelState = 1;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //指定包名同样按特殊渠道处理
        if ("com.ralbetec.jalnoren.world.huawei.global".equals(BBModuleManager.getContext().getPackageName())) {
            channelState = 1;
            return true;
        }
        // A code outside coloringChannels with any other package is cached as a regular channel.
        channelState = 2;
        return false;
    }


    public static boolean isInColoringChannels(String channelCode) {
        return coloringChannels.contains(channelCode);
    }


}
