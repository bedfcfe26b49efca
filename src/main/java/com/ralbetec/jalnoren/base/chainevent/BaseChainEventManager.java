/*
 * Holds one optional callback and forwards event results to it. Both notify methods do nothing
 * while the callback is null, so subclasses can call them without checking first.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

public class BaseChainEventManager {
    private IChainEventCallback callback;

    protected void notifyWithMap(boolean eventFlag, Map map, boolean result, ChainEvent event) {
        if (callback != null) {
            callback.onEventWithMap(eventFlag, map, result, event);
        }
    }

    protected void notifyResult(boolean eventFlag, boolean result, ChainEvent event) {
        if (callback != null) {
            callback.onResult(eventFlag, result, event);
        }
    }
}
