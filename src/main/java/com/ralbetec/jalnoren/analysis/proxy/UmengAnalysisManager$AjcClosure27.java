/*
 * AspectJ around closure: run reads the UmengAnalysisManager target and a String, unboxes an int,
 * a float and an int with Conversions, calls ugBonus_aroundBody26 with them and the JoinPoint at
 * index 5, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UmengAnalysisManager$AjcClosure27 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure27(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.ugBonus_aroundBody26((UmengAnalysisManager) state[0], (String) state[1], Conversions.intValue(state[2]), Conversions.floatValue(state[3]), Conversions.intValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
