/*
 * AspectJ around closure: run reads the GrowingIOAnalysisManager target, three Strings in order
 * and the JoinPoint at index 4 from state, calls onTrack_aroundBody2, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure3 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.onTrack_aroundBody2((GrowingIOAnalysisManager) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
