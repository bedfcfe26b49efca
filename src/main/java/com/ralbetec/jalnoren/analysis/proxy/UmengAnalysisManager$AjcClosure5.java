/*
 * AspectJ around closure: run reads the UmengAnalysisManager target, one String and the JoinPoint
 * from state, calls beginPage_aroundBody4 with them, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UmengAnalysisManager$AjcClosure5 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.beginPage_aroundBody4((UmengAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
