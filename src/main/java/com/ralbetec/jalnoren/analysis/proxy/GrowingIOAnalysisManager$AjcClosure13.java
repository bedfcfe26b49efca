/*
 * AspectJ around closure: run takes only the GrowingIOAnalysisManager target and the JoinPoint
 * from state, since this body has no arguments, calls onClearUserId_aroundBody12, and returns
 * null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure13 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure13(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.onClearUserId_aroundBody12((GrowingIOAnalysisManager) state[0], (JoinPoint) state[1]);
        return null;
    }
}
