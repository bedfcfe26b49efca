/*
 * Supplies the thread tag for a chain event's handler thread. It uses the event's tag when that is
 * set and a fixed default otherwise.
 */
package com.ralbetec.jalnoren.base.chainevent;

import com.ralbetec.jalnoren.base.template.HandlerThreadManager;

class ChainEvent$1
extends HandlerThreadManager {
    ChainEvent event;

    ChainEvent$1() {
    }

    @Override
    protected String getThreadTag() {
        if (this.event.tag == null) {
            return "\u5f39\u7a97\u94fe";
        }
        return this.event.tag;
    }
}
