/*
 * Relays a chain event's results to two listeners in turn: first the optional callback field, then
 * the manager's notify methods, which pass them on to the manager's own callback.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

class BaseChainEventManager$2
implements IChainEventInnerCallback {
    IChainEventCallback callback;
    /**
     * Must be set before either method runs, because it is dereferenced without a null check.
     */
    BaseChainEventManager manager;

    BaseChainEventManager$2() {
    }

    public void onResult(boolean eventFlag, boolean result, ChainEvent chainEvent) {
        if (this.callback != null) {
            this.callback.onResult(eventFlag, result, chainEvent);
        }
        this.manager.notifyResult(eventFlag, result, chainEvent);
    }

    @Override
    public void onEventWithMap(boolean eventFlag, Map map, boolean result, ChainEvent chainEvent) {
        if (this.callback != null) {
            this.callback.onEventWithMap(eventFlag, map, result, chainEvent);
        }
        this.manager.notifyWithMap(eventFlag, map, result, chainEvent);
    }
}
