/*
 * AspectJ around closure: run casts state to the GrowingIOAnalysisManager target, a raw Map and
 * the JoinPoint, calls setPeopleVariable_aroundBody8 with them, and returns null for the void
 * body.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure9 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.setPeopleVariable_aroundBody8((GrowingIOAnalysisManager) state[0], (Map) state[1], (JoinPoint) state[2]);
        return null;
    }
}
