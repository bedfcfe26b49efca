/*
 * Reports developer analytics events, each built as one point and recorded: API failures,
 * deduplicated and tagged with connectivity, and raw exception messages.
 */
package com.jalnoren.color.analytics.point.developkit;

import android.text.Html;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;
import com.jalnoren.color.utils.KidsNetUtil;

public class AioDevelopAppPoint extends AiolosPoint {
    protected AioDevelopAppPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 接口异常，无网络时不上报
     */
    public static void reportApiError(String url, String msg) {
        try {
            if (!KidsNetUtil.isConnected()) {
                return;
            }
            // Strips HTML markup from the message; if this throws, the raw message is kept and
            // reporting still goes ahead.
            msg = Html.fromHtml(msg).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Detail is a connectivity flag, a dash, then the message, so a connected call with
        // "timeout" gives "1-timeout".
        new AioDevelopAppPoint(AiolosEvent.API_ERROR)
                .enableDedupe()
                .setLabel(url)
                .setDetail((KidsNetUtil.isConnected()
                        ? "1"
                        : "0") + "-" + msg)
                .record();
    }

    /**
     * 异常信息
     */
    public static void reportException(String msg) {
        new AioDevelopAppPoint(AiolosEvent.EXCEPTION).setLabel(msg).record();
    }
}
