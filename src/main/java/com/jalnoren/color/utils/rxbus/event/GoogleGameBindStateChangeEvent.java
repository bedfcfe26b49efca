/*
 * Event object exposing a single read-only bound flag through isBound.
 */
package com.jalnoren.color.utils.rxbus.event;

public class GoogleGameBindStateChangeEvent {
    private boolean bound;

    public boolean isBound() {
        return bound;
    }
}
