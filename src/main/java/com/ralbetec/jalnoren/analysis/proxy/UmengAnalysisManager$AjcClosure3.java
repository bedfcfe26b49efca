/*
 * AspectJ around closure: run reads the UmengAnalysisManager target and two Strings, unboxes an
 * int with Conversions, calls sendDuration_aroundBody2 with them and the JoinPoint, and returns
 * null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UmengAnalysisManager$AjcClosure3 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.sendDuration_aroundBody2((UmengAnalysisManager) state[0], (String) state[1], (String) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
