/*
 * Manager that forgets its current event once a result is reported, after forwarding that result
 * to the base callback.
 */
package com.ralbetec.jalnoren.base.chainevent;

public class SequentialEventManager
extends BaseChainEventManager {
    private ChainEvent currentEvent;

    @Override
    protected void notifyResult(boolean eventFlag, boolean result, ChainEvent event) {
        super.notifyResult(eventFlag, result, event);
        this.currentEvent = null;
    }
}
