/*
 * Receives an event's outcome. onResult must be implemented, while onEventWithMap does nothing by
 * default, so implementers can ignore the params map.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

public interface IChainEventCallback {
    public void onResult(boolean eventFlag, boolean result, ChainEvent event);

    default public void onEventWithMap(boolean eventFlag, Map map, boolean result, ChainEvent event) {
    }
}
