/*
 * Runs IProcess steps one at a time in insertion order: start() calls onStart on the first step,
 * and each step moves on through next(), which starts the following step or, after the last one,
 * runs the then-step. A step advances only when it calls next, so it may wait on an asynchronous
 * callback first. Calling start on an empty chain does nothing, and the then-step does not run.
 */
package com.ralbetec.android.engine.processchain;

import com.ralbetec.android.engine.interfaces.IProcess;
import com.ralbetec.android.engine.interfaces.IThenProcess;

import java.util.ArrayList;
import java.util.List;

public class ProcessChain {

    public final List processes = new ArrayList<>();
    private int index;
    private IThenProcess thenProcess;

    public ProcessChain addProcess(IProcess process) {
        process.process(this);
        processes.add(process);
        return this;
    }

    public void next() {
        index++;
        if (index < processes.size()) {
            ((IProcess) processes.get(index)).onStart();
        } else if (thenProcess != null) {
            thenProcess.execute();
        }
    }

    public void start() {
        if (!processes.isEmpty()) {
            index = 0;
            ((IProcess) processes.get(index)).onStart();
        }
    }

    public void reset() {
        index = 0;
        processes.clear();
        thenProcess = null;
    }

    public ProcessChain setThenProcess(IThenProcess thenProcess) {
        this.thenProcess = thenProcess;
        return this;
    }

}
