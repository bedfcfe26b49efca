/*
 * Runs the two-argument recordEvent body by unpacking its state array, laid out as manager, event
 * id, type and join point, into recordEventBody2; the run argument is not read.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure3 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiolosAnalysisManager.recordEventBody2((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
