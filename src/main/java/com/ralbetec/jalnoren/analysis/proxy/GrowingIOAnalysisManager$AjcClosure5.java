/*
 * AspectJ around closure: run casts state to the GrowingIOAnalysisManager target, a String, a raw
 * Map and the JoinPoint, calls onTrackWithMap_aroundBody4 with them, and returns null for the void
 * body.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure5 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.onTrackWithMap_aroundBody4((GrowingIOAnalysisManager) state[0], (String) state[1], (Map) state[2], (JoinPoint) state[3]);
        return null;
    }
}
