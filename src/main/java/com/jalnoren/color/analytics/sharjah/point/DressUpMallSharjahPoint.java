/*
 * Sends one dress-up mall click event per call, carrying the clicked item's type and its id under
 * the paintingID key.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;

public class DressUpMallSharjahPoint {


    /**
     * 装扮商城点击
     */
    public static void reportDressUpMallClick(String type, String id) {
        new SharjahPoint(SharjahEvent.DressUpMallClick)
                .putParam("type", type)
                .putParam("paintingID", id)
                .report();
    }
}
