/*
 * Event pairing a module name with its new enabled state, both set at construction.
 */
package com.jalnoren.color.utils.rxbus.event;

/**
 * MagicPlay模块状态改变
 */
public class MagicPlayEnableEvent {

    public boolean enabled;
    public String name;

    public MagicPlayEnableEvent(String name, boolean enable) {
        this.enabled = enable;
        this.name = name;
    }
}
