/*
 * Closure handed to the around advice for onCellularCheck: its state array holds the boxed result
 * at index 0 and the join point at index 1, and run unpacks both into
 * GraftParentCheckHelper.notifyCellularResult and returns null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.parentcheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GraftParentCheckHelper$AjcClosure1 extends AroundClosure {
    public GraftParentCheckHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        GraftParentCheckHelper.notifyCellularResult(Conversions.booleanValue(state[0]), (JoinPoint) state[1]);
        return null;
    }
}
