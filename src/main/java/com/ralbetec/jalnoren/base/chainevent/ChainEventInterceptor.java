/*
 * Base for one step of a chain event. Subclasses implement handleEvent, and intercept, which the
 * event calls, returns true only when the event is non-null and the handler claims it. The empty
 * hooks run when a claim ends, when it is interrupted, or when the event finishes before this
 * interceptor is reached.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

public abstract class ChainEventInterceptor {
    private String name;
    private int priority;

    protected abstract boolean handleEvent(boolean eventFlag, ChainEvent event);

    protected String getName() {
        return this.name;
    }

    protected int getPriority() {
        return this.priority;
    }

    protected final boolean intercept(ChainEvent event) {
        if (event == null) {
            return false;
        }
        if (!this.handleEvent(event.getEventFlag(), event)) {
            return false;
        }
        return true;
    }

    protected void onFinish() {
    }

    protected void onInterrupt() {
    }

    protected void onEventChanged(boolean result, Map map, boolean flag, ChainEvent event) {
    }
}
