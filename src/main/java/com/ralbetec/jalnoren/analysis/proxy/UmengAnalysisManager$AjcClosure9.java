/*
 * AspectJ around closure: run reads the UmengAnalysisManager target, one String and the JoinPoint
 * from state, calls onPageStart_aroundBody8 with them, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UmengAnalysisManager$AjcClosure9 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.onPageStart_aroundBody8((UmengAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
