/*
 * AspectJ around closure: run reads the GrowingIOAnalysisManager target, one String and the
 * JoinPoint from state, calls onSetUserId_aroundBody10 with them, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure11 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure11(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.onSetUserId_aroundBody10((GrowingIOAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
