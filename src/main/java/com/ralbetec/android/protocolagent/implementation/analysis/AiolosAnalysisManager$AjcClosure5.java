/*
 * Runs the three-argument recordEvent body: state holds manager, event id, type, product code and
 * join point in that order, and run passes them to recordEventBody4.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure5 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiolosAnalysisManager.recordEventBody4((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
