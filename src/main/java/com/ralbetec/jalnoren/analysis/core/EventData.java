/*
 * Pairs an event's tag (first) and message (second); isEmpty means both are null.
 */
package com.ralbetec.jalnoren.analysis.core;

public class EventData {
    public String first;
    public String second;

    public boolean isEmpty() {
        return first == null && second == null;
    }
}
