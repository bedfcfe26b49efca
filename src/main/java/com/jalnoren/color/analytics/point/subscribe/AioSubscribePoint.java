/*
 * Declares a subscription point that hands a null event to its parent.
 */
package com.jalnoren.color.analytics.point.subscribe;

import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioSubscribePoint extends AiolosPoint {

    protected AioSubscribePoint() {
        super(null);
    }
}
