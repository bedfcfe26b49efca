/*
 * AspectJ around closure: run reads the UmengAnalysisManager target, one String and the JoinPoint
 * from state, calls endPage_aroundBody6 with them, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UmengAnalysisManager$AjcClosure7 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure7(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.endPage_aroundBody6((UmengAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
