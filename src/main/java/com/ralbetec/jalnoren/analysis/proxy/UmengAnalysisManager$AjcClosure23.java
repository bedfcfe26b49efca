/*
 * AspectJ around closure: run reads the UmengAnalysisManager target and a String, unboxes an int
 * and a float with Conversions, calls ugUse_aroundBody22 with them and the JoinPoint, and returns
 * null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UmengAnalysisManager$AjcClosure23 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure23(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.ugUse_aroundBody22((UmengAnalysisManager) state[0], (String) state[1], Conversions.intValue(state[2]), Conversions.floatValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
