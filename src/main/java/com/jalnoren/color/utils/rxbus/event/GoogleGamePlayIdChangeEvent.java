/*
 * Marker type with no fields; only its class carries meaning.
 */
package com.jalnoren.color.utils.rxbus.event;

public class GoogleGamePlayIdChangeEvent {
}
