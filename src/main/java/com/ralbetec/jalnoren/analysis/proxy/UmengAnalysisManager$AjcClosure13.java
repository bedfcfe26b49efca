/*
 * AspectJ around closure: run reads the UmengAnalysisManager target, three Strings and the
 * JoinPoint at index 4 from state, calls onEventBegin_aroundBody12 with them, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UmengAnalysisManager$AjcClosure13 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure13(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.onEventBegin_aroundBody12((UmengAnalysisManager) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
