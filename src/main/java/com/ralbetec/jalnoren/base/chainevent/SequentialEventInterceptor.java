/*
 * Interceptor whose claim is decided by dispatch. handleEvent records a weak reference to the
 * event and a handled flag, and keeps both only when dispatch returns true.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.lang.ref.WeakReference;

public abstract class SequentialEventInterceptor
extends ChainEventInterceptor {
    WeakReference eventRef;
    boolean handled;

    protected abstract boolean dispatch(boolean eventFlag, ChainEvent event);

    @Override
    protected boolean handleEvent(boolean result, ChainEvent event) {
        // handled is true while dispatch runs, so any code reached from dispatch sees this
        // interceptor as busy.
        this.handled = true;
        this.eventRef = new WeakReference<ChainEvent>(event);
        boolean dispatched = this.dispatch(result, event);
        this.handled = dispatched;
        if (!this.handled) {
            this.eventRef = null;
        }
        return dispatched;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        this.handled = false;
    }
}
