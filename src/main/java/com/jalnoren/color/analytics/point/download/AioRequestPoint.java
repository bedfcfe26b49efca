/*
 * Reports request-service failures once per error key, tracked in a static set of keys already
 * sent that lasts as long as the class stays loaded.
 */
package com.jalnoren.color.analytics.point.download;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

import java.util.HashSet;

public class AioRequestPoint extends AiolosPoint {
    protected AioRequestPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    private static final HashSet reportedKeys = new HashSet<>();

    /**
     * 上报请求失败，同一个 key 只上报一次
     */
    public static void reportRequestFailure(String errorKey, String errorCode) {
        // A repeated key, null included, returns before recording, so a later error code for the
        // same key is never sent.
        if (reportedKeys.contains(errorKey)) {
            return;
        }
        reportedKeys.add(errorKey);
        new AioRequestPoint(AiolosEvent.REQUEST_SERVICE_FAILURE_ANALYTICS)
                .setLabel(errorKey)
                .setDetail(errorCode)
                .record();
    }
}
