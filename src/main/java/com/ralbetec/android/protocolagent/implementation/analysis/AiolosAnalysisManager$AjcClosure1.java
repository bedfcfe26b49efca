/*
 * Runs the one-argument recordEvent body: the state array, filled by recordEvent as manager, event
 * id and join point, is unpacked in that order into recordEventBody0.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure1 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiolosAnalysisManager.recordEventBody0((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
