/*
 * Base step for ProcessChain: process() records the owning chain, and proceed() advances that
 * chain.
 */
package com.ralbetec.android.engine.processchain;

import com.ralbetec.android.engine.interfaces.IProcess;

public abstract class Process implements IProcess {

    private ProcessChain chain;

    @Override
    public void process(ProcessChain chain) {
        this.chain = chain;
    }

    protected void proceed() {
        chain.next();
    }
}
