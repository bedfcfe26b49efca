/*
 * AspectJ around closure: run casts state to the GrowingIOAnalysisManager target, a raw Map and
 * the JoinPoint, calls setVisitor_aroundBody14 with them, and returns null for the void body.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure15 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure15(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.setVisitor_aroundBody14((GrowingIOAnalysisManager) state[0], (Map) state[1], (JoinPoint) state[2]);
        return null;
    }
}
