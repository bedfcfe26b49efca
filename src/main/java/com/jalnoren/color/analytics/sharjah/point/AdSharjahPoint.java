/*
 * Reports an ad-show analytics event carrying the caller's type and function, and always marks the
 * result as success; each call builds and sends one event.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;

/**
 * 广告点
 */
public class AdSharjahPoint {


    public static void reportAdShow(String type, String function) {
        new SharjahPoint(SharjahEvent.AD_SHOW)
                .putParam("type", type)
                .putParam("function", function)
                .putParam("result", "成功")
                .report();
    }
}
