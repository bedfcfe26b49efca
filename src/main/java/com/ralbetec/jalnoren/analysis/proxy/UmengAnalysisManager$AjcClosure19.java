/*
 * AspectJ around closure: run reads the UmengAnalysisManager target, one String and the JoinPoint
 * from state, calls ugFailLevel_aroundBody18 with them, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UmengAnalysisManager$AjcClosure19 extends AroundClosure {
    public UmengAnalysisManager$AjcClosure19(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UmengAnalysisManager.ugFailLevel_aroundBody18((UmengAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
