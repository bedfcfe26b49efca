/*
 * Reports rating events through a subclass of AiolosPoint with a private constructor: the rating
 * page shown and the rating finished.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioRatePoint extends AiolosPoint {

    private AioRatePoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 评分完成事件
     *
     * @param rate 评分
     */
    public static void rateFinish(int rate) {
        // rate + "" turns the int into text, so a rating of 4 is sent as label "4" with no detail.
        new AioRatePoint(AiolosEvent.COMMON_RATE_FINISH).setLabel(rate + "").record();
    }

    /**
     * 评分页展示
     */

    public static void rateShow() {
        new AioRatePoint(AiolosEvent.COMMON_RATE_SHOW).record();
    }

}
