/*
 * AspectJ around closure: run casts state to the GrowingIOAnalysisManager target, an
 * AnalyticsDataBean and the JoinPoint, calls recordEvent_aroundBody16 with them, and returns null;
 * the args parameter is not read.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowingIOAnalysisManager$AjcClosure17 extends AroundClosure {
    public GrowingIOAnalysisManager$AjcClosure17(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowingIOAnalysisManager.recordEvent_aroundBody16((GrowingIOAnalysisManager) state[0], (AnalyticsDataBean) state[1], (JoinPoint) state[2]);
        return null;
    }
}
