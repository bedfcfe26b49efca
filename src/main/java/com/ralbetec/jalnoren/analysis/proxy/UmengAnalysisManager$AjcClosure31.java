/*
 * AspectJ around closure: run reads the UmengAnalysisManager target, unboxes the int at index 1
 * with Conversions, calls ugSetPlayerLevel_aroundBody30 with it and the JoinPoint, and returns
 * null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UmengAnalysisManager$AjcClosure31 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure31(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.ugSetPlayerLevel_aroundBody30((UmengAnalysisManager) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
