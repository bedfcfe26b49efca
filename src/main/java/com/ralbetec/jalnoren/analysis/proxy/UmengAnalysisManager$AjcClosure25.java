/*
 * AspectJ around closure: run reads the UmengAnalysisManager target, unboxes a float and then an
 * int with Conversions, calls ugBonus_aroundBody24 with them and the JoinPoint, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UmengAnalysisManager$AjcClosure25 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure25(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.ugBonus_aroundBody24((UmengAnalysisManager) state[0], Conversions.floatValue(state[1]), Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
