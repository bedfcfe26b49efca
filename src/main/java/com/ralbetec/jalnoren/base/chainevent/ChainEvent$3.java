/*
 * Runnable that interrupts its chain event with the stored result flag.
 */
package com.ralbetec.jalnoren.base.chainevent;

class ChainEvent$3
implements Runnable {
    boolean flag;
    ChainEvent event;

    ChainEvent$3() {
    }

    @Override
    public void run() {
        this.event.interrupt(this.flag);
    }
}
