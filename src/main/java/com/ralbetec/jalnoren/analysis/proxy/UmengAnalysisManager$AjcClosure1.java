/*
 * AspectJ around closure: run casts state to the UmengAnalysisManager target, a String, a raw Map
 * and the JoinPoint, calls sendEvent_aroundBody0 with them, and returns null for the void body.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UmengAnalysisManager$AjcClosure1 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.sendEvent_aroundBody0((UmengAnalysisManager) state[0], (String) state[1], (Map) state[2], (JoinPoint) state[3]);
        return null;
    }
}
