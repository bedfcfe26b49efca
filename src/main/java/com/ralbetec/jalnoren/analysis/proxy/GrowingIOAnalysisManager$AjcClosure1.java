/*
 * AspectJ around closure: run unpacks state as the GrowingIOAnalysisManager target, a String and
 * the JoinPoint, calls onTrack_aroundBody0, and returns null because that body is void.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure1 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.onTrack_aroundBody0((GrowingIOAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
